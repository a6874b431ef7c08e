/*
 * Describes a garbage calendar widget by naming its deeplink destination and tile provider classes
 * as plain strings.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.tile

import de.galsator.one.widget.Widget

class GarbageCalendarWidget : Widget, Widget.DeeplinkProvider {
    /**
     * Because this is a string, the compiler does not check it, so a renamed or moved class breaks
     * silently.
     */
    override val destinationClassName: String
        get() = "de.galsator.endiosone.oneWidgetGarbageCalendar.tile.GarbageCalendarDeeplinking"

    /**
     * Built once when the widget is constructed.
     */
    override val metadata = Widget.Metadata(
        className = "de.galsator.endiosone.oneWidgetGarbageCalendar.tile.GarbageCalendarTileViewHolderProvider",
        type = "one_widget_garbage_calendar",
        version = "0.0.1",
        author = "Acme"
    )
}
