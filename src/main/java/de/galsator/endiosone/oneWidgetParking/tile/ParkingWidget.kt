package de.galsator.endiosone.oneWidgetParking.tile

import de.galsator.one.widget.Widget

class ParkingWidget : Widget, Widget.DeeplinkProvider {

    /**
     * The first value is the provider's fully qualified class name, so it must change with any
     * rename or move.
     */
    private val metadata: Widget.Metadata = Widget.Metadata(
        "de.galsator.endiosone.oneWidgetParking.tile.ParkingTileViewHolderProvider",
        "one_widget_parking",
        "1.0",
        "Acme"
    )

    override fun getMetadata(): Widget.Metadata = metadata

    /**
     * Also a fully qualified class name that must track ParkingDeeplinking's package and name.
     */
    override fun getDestinationClassName(): String = "de.galsator.endiosone.oneWidgetParking.tile.ParkingDeeplinking"
}
