/*
 * Base view holder for event tiles. Its constructor makes a click on the tile open the events
 * overview screen for the tile's widget, and subclasses add their own binding.
 */
package de.galsator.endiosone.oneWidgetEvents.viewholders.tiles

import android.content.Intent
import androidx.core.content.ContextCompat
import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder
import de.galsator.endiosone.oneWidgetEvents.domain.models.EventQueryBody
import de.galsator.endiosone.oneWidgetEvents.ui.EventsOverviewActivity

abstract class OneWidgetEventsTileAbstractViewHolder(itemView: TileView, tileData: TileData, val query: EventQueryBody) :
    TileViewHolder(itemView, tileData) {

    init {
        // This is registered once at construction, so every subclass gets the same click handling
        // without overriding anything.
        itemView.setOnClickListener {
            openOverviewActivity()
        }
    }

    private fun openOverviewActivity() {
        val intent = Intent(itemView.context, EventsOverviewActivity::class.java)
        // Only the widget id goes into the intent, under the key "widgetId"; the query held by
        // this holder is not passed on.
        intent.putExtra("widgetId", tileData.widgetId)
        ContextCompat.startActivity(itemView.context, intent, null)
    }
}
