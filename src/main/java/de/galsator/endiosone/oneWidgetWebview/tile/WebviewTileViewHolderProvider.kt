/*
 * Builds view holders for webview widget tiles according to the tile type and routes tile clicks
 * to web URLs. createViewHolder inflates the layout that getLayoutId picks, then returns a picture
 * holder, a basic holder or an empty holder. Clicks from both the picture and basic holders end in
 * tryToOpenLink. That method checks supportsNavigateTo, then either navigates with a Widget source
 * or shows a short Snackbar error anchored on the given view.
 */
package de.galsator.endiosone.oneWidgetWebview.tile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.components.DeeplinkComponent
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout
import de.galsator.endiosone.oneWidgetWebview.R
import de.galsator.endiosone.oneWidgetWebview.viewholder.PictureTileViewHolder
import de.galsator.endiosone.oneWidgetWebview.viewholder.model.getValue
import org.koin.core.KoinComponent

class WebviewTileViewHolderProvider : TileViewHolderProvider,
    KoinComponent {

    /**
     * The inflated view gets no parent, so the root layout params from the XML are not applied.
     * Basic tiles build their own layout from parent and use parent as the Snackbar
     * anchor.
     */
    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        // Inflate the tile layout
        val tileView = LayoutInflater
            .from(context)
            .inflate(getLayoutId(tileData), null, false) as TileView

        // Create the correct tile view holder based on the tile type
        return when (tileData.type) {
            "basic" -> createBasicTileViewHolder(tileView, tileData, parent)
            // Only this branch uses the inflated tileView, which comes from
            // one_widget_tile_picture; the string "picture" is shared through TILE_TYPE_PICTURE.
            TILE_TYPE_PICTURE -> createPictureTileViewHolder(tileView, tileData)
            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }
    }

    /**
     * onClick is assigned after construction, so the holder must not invoke it from its own init.
     * The holder passes the clicked page's view and URL.
     */
    private fun createPictureTileViewHolder(
        tileView: TileView,
        tileData: TileData
    ): PictureTileViewHolder {
        return PictureTileViewHolder(tileView, tileData).apply {
            onClick = { itemView, url ->
                tryToOpenLink(itemView, url, tileData)
            }
        }
    }

    private fun createBasicTileViewHolder(
        tileView: TileView,
        tileData: TileData,
        parent: ViewGroup
    ): TileViewHolder {
        return BasicTileViewHolder.Builder(tileData)
            .tileLayout(parent)
            .doOnClick {
                // The URL is read when the tile is clicked, not when the holder is built.
                val contentUrl = tileData.getValue("url")
                // parent serves as the Snackbar anchor because this builder path exposes no item
                // view here.
                tryToOpenLink(parent, contentUrl, tileData)
            }
            .build()
    }

    /**
     * Any type other than "picture", including "basic", falls back to item_empty.
     */
    private fun getLayoutId(tileData: TileData): Int {
        return when (tileData.type) {
            TILE_TYPE_PICTURE -> R.layout.one_widget_tile_picture
            else -> R.layout.item_empty
        }
    }

    /**
     * Navigation runs only when the service reports Success for the WebUrl destination; any other
     * result shows the can-not-open string instead.
     */
    private fun tryToOpenLink(
        itemView: View,
        contentUrl: String,
        tileData: TileData
    ) {
        val deeplinkService = DeeplinkComponent.deeplinkService
        val destination = OneWidgetLinkService.Destination.WebUrl(contentUrl)
        if (deeplinkService.supportsNavigateTo(destination) is OneResult.Success) {
            // Passing widgetId and widgetType in Source.Widget ties the navigation to the tile
            // that was clicked.
            deeplinkService.navigateTo(
                OneWidgetLinkService.NavigationParams(
                    OneWidgetLinkService.Source.Widget(tileData.widgetId, tileData.widgetType),
                    destination
                )
            )
        } else {
            showSnackBarError(itemView, itemView.resources.getString(R.string.webview_can_not_open_url))
        }
    }

    private fun showSnackBarError(itemView: View, errorText: String) {
        Snackbar.make(itemView, errorText, Snackbar.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Also used by createViewHolder and getLayoutId, so both always agree on the picture type.
         */
        const val TILE_TYPE_PICTURE = "picture"
    }
}
