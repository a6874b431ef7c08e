/*
 * Registers the departure monitor as a widget. It names its tile view holder provider and its
 * deep-link handler by fully qualified class-name strings.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.tile

import de.galsator.one.widget.Widget

class DepartureMonitorWidget : Widget, Widget.DeeplinkProvider {

    /**
     * Class names are plain strings, so renaming or moving those classes means updating them here
     * too.
     */
    override val metadata = Widget.Metadata(
        "de.galsator.endiosone.oneWidgetDepartureMonitor.tile.DepartureMonitorTileViewHolderProvider",
        "one_widget_departure_monitor",
        "1.0.0",
        "Example Vendor"
    )

    override val destinationClassName: String =
        "de.galsator.endiosone.oneWidgetDepartureMonitor.tile.DepartureMonitorDeeplinking"

}
