/*
 * Registers the smart parking widget by naming the tile view holder provider and deeplink handler
 * as fully qualified class names. These strings must be updated whenever either class is renamed
 * or moved.
 */
package de.galsator.endiosone.oneWidgetSmartParking.tile

import de.galsator.one.widget.Widget

class SmartParkingWidget : Widget, Widget.DeeplinkProvider {

    override val metadata: Widget.Metadata = Widget.Metadata(
        className = "de.galsator.endiosone.oneWidgetSmartParking.tile.SmartParkingTileViewHolderProvider",
        type = "one_widget_smart_parking",
        version = "0.0.1",
        author = "ExampleCo"
    )

    /**
     * This must name a class that implements OneDeeplinkingBase, such as SmartParkingDeeplinking.
     */
    override val destinationClassName: String = "de.galsator.endiosone.oneWidgetSmartParking.tile.SmartParkingDeeplinking"

}
