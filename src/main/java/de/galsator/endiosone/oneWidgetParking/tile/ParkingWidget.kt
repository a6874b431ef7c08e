/*
 * Describes the parking widget and names its tile provider and deep link handler by fully
 * qualified class-name strings, which must follow any rename or move.
 */
package de.galsator.endiosone.oneWidgetParking.tile

import de.galsator.one.widget.Widget

class ParkingWidget : Widget, Widget.DeeplinkProvider {

    override val metadata: Widget.Metadata = Widget.Metadata(
        "de.galsator.endiosone.oneWidgetParking.tile.ParkingTileViewHolderProvider",
        "one_widget_parking",
        "1.0",
        "Acme"
    )

    override val destinationClassName: String = "de.galsator.endiosone.oneWidgetParking.tile.ParkingDeeplinking"
}
