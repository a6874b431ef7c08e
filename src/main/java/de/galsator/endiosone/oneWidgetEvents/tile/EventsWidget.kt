/*
 * Describes the events widget to the host and names its tile provider and deeplink handler as
 * fully qualified class-name strings.
 */
package de.galsator.endiosone.oneWidgetEvents.tile

import de.galsator.one.widget.Widget

class EventsWidget : Widget, Widget.DeeplinkProvider {

    override val metadata: Widget.Metadata = Widget.Metadata(
        className = "de.galsator.endiosone.oneWidgetEvents.tile.EventsTileViewHolderProvider",
        type = "one_widget_events",
        version = "0.0.1",
        author = "ExampleVendor"
    )

    override val destinationClassName: String = "de.galsator.endiosone.oneWidgetEvents.tile.EventsDeeplinking"
}
