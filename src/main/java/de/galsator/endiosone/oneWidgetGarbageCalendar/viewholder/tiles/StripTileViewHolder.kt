/*
 * Renders a strip tile from the first entry of the result data and hands all view updates to
 * StripViewHolderBinder.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.viewholder.tiles

import android.content.Context

import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.viewholder.request.RequestResult
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarData
import de.galsator.endiosone.oneWidgetGarbageCalendar.viewholder.StripViewHolderBinder

class StripTileViewHolder(itemView: TileView, tileData: TileData, endUrl: String, logger: OneLogger, onClick: (() -> Unit)? = null) :
    AbstractGarbageTileViewHolder(itemView, tileData, endUrl, logger, onClick) {

    override fun bind(context: Context, result: RequestResult.Success) {
        super.bind(context, result)

        // If the data is null, not a list, or an empty list, nothing beyond super.bind changes the
        // views.
        val garbageCalendarData = result.data as? List<OneWidgetGarbageCalendarData>
        val firstGarbageCalendarData = garbageCalendarData?.firstOrNull()
        firstGarbageCalendarData?.let {
            // A new binder is created on every bind, using the current item view and context.
            StripViewHolderBinder(itemView, context).setViews(it)
        }
    }
}
