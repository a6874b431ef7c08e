/*
 * Declares the widget's metadata, naming its tile view holder provider by a fully qualified
 * string, and exposes the deeplink handler's class name as its destination.
 */
package de.galsator.oneWidgetAnylineDigital.ui.tile

import de.galsator.one.widget.Widget

class AnylineDigitalWidget : Widget, Widget.DeeplinkProvider {

    override val metadata = Widget.Metadata(
        "de.galsator.oneWidgetAnylineDigital.ui.tile.AnylineDigitalTileViewHolderProvider",
        "one_widget_anyline_digitmeter",
        "0.1.0",
        "Widgetworks"
    )

    override val destinationClassName: String
        get() = AnylineDigitalDeeplinking::class.java.name
}
