/*
 * Holds shared helpers for the events tile. One builds the detail screen's floating button model
 * for exporting an event to the calendar. The other builds the Intent that opens
 * EventsOverviewActivity for one widget.
 */
@file:JvmName("EventsTileViewHolderProviderKt")

package de.galsator.endiosone.oneWidgetEvents.tile

import android.content.Context
import android.content.Intent
import de.galsator.endiosone.foundation.core.toOptional
import de.galsator.endiosone.oneDetailActivity.models.OneDetailFabButtonModel
import de.galsator.endiosone.oneWidgetEvents.R
import de.galsator.endiosone.oneWidgetEvents.ui.EventsOverviewActivity

fun createExportCalendarButtonModel(context: Context): OneDetailFabButtonModel {
    return OneDetailFabButtonModel(
        text = context.getString(R.string.export_event_button_text).toOptional(),
        icon = context.getDrawable(R.drawable.ic_icons_events_add).toOptional()
    )
}

fun eventsActivityIntent(context: Context, widgetId: Long): Intent {
    val activityIntent = Intent(context, EventsOverviewActivity::class.java)
    // The id is put as a Long under "widgetId", so the receiver must read it back as a long.
    activityIntent.putExtra("widgetId", widgetId)
    return activityIntent
}
