/*
 * Builds the view holder for a QR widget tile. The tile's type string picks one of three builders,
 * and unknown types get an empty tile. Each builder lays the tile out in the parent and makes a
 * click open the QR activity for the tile's widget id. The basic type uses the basic tile, and
 * both image types use the image tile with a title read from configuration.
 */
package de.galsator.endiosone.oneWidgetQR.tile

import android.content.Context
import android.view.ViewGroup
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.BasicTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.ImageTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.doOnClick
import de.galsator.endiosone.foundation.views.tile.viewholder.basic.tileLayout
import de.galsator.endiosone.oneWidgetQR.ui.QRMainActivity
import org.koin.core.KoinComponent

class QRViewHolderProvider : TileViewHolderProvider, KoinComponent {

    override fun createViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        // Matching is exact and case-sensitive, so for example "Image" falls to the else branch
        // and yields an EmptyTileViewHolder.
        return when (tileData.type) {
            "basic" -> createBasicViewHolder(context, parent, tileData)
            "image" -> createImageViewHolder(context, parent, tileData)
            "basicImage" -> createBasicImageViewHolder(context, parent, tileData)

            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }
    }

    private fun createBasicViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        return BasicTileViewHolder.Builder(tileData)
            .tileLayout(parent)
            .doOnClick { openOverviewScreen(context, tileData.widgetId) }
            .build()
    }

    /**
     * The title comes from the "title" config key, and is empty when that key is absent.
     */
    private fun createImageViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        return ImageTileViewHolder.Builder(tileData)
            .tileLayout(parent)
            .title(tileData.configValue("title") ?: "")
            .doOnClick { openOverviewScreen(context, tileData.widgetId) }
            .build()
    }

    /**
     * This is the same image tile as the "image" type, except that the title is read from the
     * "tileTitle" config key.
     */
    private fun createBasicImageViewHolder(context: Context, parent: ViewGroup, tileData: TileData): TileViewHolder {
        return ImageTileViewHolder.Builder(tileData)
            .tileLayout(parent)
            .title(tileData.configValue("tileTitle") ?: "")
            .doOnClick { openOverviewScreen(context, tileData.widgetId) }
            .build()
    }

    /**
     * Unlike the deep link path, no FLAG_ACTIVITY_NEW_TASK is added, so the context given to
     * createViewHolder must be able to start an activity as is.
     */
    private fun openOverviewScreen(context: Context, widgetId: Long) {
        context.startActivity(QRMainActivity.newInstance(context, widgetId))
    }
}
