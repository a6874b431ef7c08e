/*
 * Builds the view holder for a countdown tile and routes its clicks to web navigation. Each
 * createViewHolder call first replaces the widget's TickTimer in the shared TimerHolder map, so
 * the holder gets a timer with the current end time. Both strip tile types use the same image
 * strip layout, and any other type gets an empty holder. A click hands the url to the deeplink
 * service and shows a short snackbar when the service does not support it.
 */
package de.galsator.endiosone.oneWidgetCountdown.tile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.components.DeeplinkComponent
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService.Destination
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService.NavigationParams
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService.Source
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.TileViewHolderProvider
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.EmptyTileViewHolder
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.oneWidgetCountdown.R
import de.galsator.endiosone.oneWidgetCountdown.config.CountdownConfigValues
import de.galsator.endiosone.oneWidgetCountdown.viewholder.CountdownTileVH
import de.galsator.endiosone.oneWidgetCountdown.viewholder.TickTimer

class CountdownViewHolderProvider : TileViewHolderProvider {

    companion object {
        const val TILE_TYPE_STRIP = "strip"
        const val TILE_TYPE_STRIP_WITH_IMAGE = "stripImage"
    }

    override fun createViewHolder(
        context: Context,
        parent: ViewGroup,
        tileData: TileData,
    ): TileViewHolder {

        // This must run before the map lookup below, which unwraps the entry with !! and would
        // throw if no timer had been stored for this widget id.
        configureTimer(tileData)

        // The match on tileData.type is exact. For example, "strip" and "stripImage" share one
        // layout, while "Strip" falls through to the empty holder.
        val result = when(tileData.type) {

            TILE_TYPE_STRIP_WITH_IMAGE, TILE_TYPE_STRIP -> {
                val tileView = LayoutInflater.from(
                    context
                ).inflate(R.layout.one_widget_countdown_strip_image, parent, false) as TileView

                val tickTimer = TimerHolder.timerMap[tileData.widgetId]!!

                CountdownTileVH(tileView, tileData, tickTimer).apply {
                    onClick = { url ->
                        tryToOpenLink(
                            tileView,
                            url,
                            tileData
                        )
                    }
                }
            }

            else -> EmptyTileViewHolder.instance(context, parent, tileData)
        }

        return result
    }

    /**
     * Cancels the previous timer for this widget id and clears its listener before replacing it,
     * so the old timer stops and no longer refers to a listener from an earlier holder.
     */
    private fun configureTimer(tileData: TileData) {

        // if old timer exist, cancel and delete listener
        val existingTimer = TimerHolder.timerMap[tileData.widgetId]
        existingTimer?.cancel()
        existingTimer?.listener = null

        // create a new timer including new endTime
        val newEndTime = CountdownConfigValues(tileData).endTime
        // The entry is replaced even when the end time is unchanged. A missing or non-numeric time
        // config gives 0L.
        TimerHolder.timerMap[tileData.widgetId] = TickTimer(newEndTime)
    }

    /**
     * Uses the same support check as CountdownDeeplinking but tells the user when the url cannot
     * be opened.
     */
    private fun tryToOpenLink(itemView: View, contentUrl: String, tileData: TileData) {

        val deeplinkService = DeeplinkComponent.deeplinkService

        val destination = Destination.WebUrl(contentUrl)

        if(deeplinkService.supportsNavigateTo(destination) is OneResult.Success) {

            deeplinkService.navigateTo(
                NavigationParams(
                    source = Source.Widget(
                        widgetId = tileData.widgetId,
                        widgetType = tileData.widgetType
                    ),
                    destination = destination,
                )
            )
        }
        else {
            showSnackBarError(itemView, itemView.resources.getString(R.string.one_widget_countdown_can_not_open_url))
        }
    }

    private fun showSnackBarError(itemView: View, errorText: String) {
        Snackbar.make(
            itemView,
            errorText,
            Snackbar.LENGTH_SHORT
        ).show()
    }
}
