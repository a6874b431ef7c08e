/*
 * Declares the widget to its host by naming its tile provider and deeplink handler as fully
 * qualified class-name strings, so renaming or moving those classes breaks them.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.tile

import de.galsator.one.widget.Widget

class PublicTransportWidget : Widget, Widget.DeeplinkProvider {
    override val metadata: Widget.Metadata = Widget.Metadata(
        "de.galsator.endiosone.oneWidgetPublicTransport.tile.PublicTransportTileProvider",
        "one_widget_public_transport",
        "0.0.1",
        "Example Vendor",
    )

    /**
     * The deeplink target named here must implement the deeplink base interface.
     */
    override val destinationClassName: String =
        "de.galsator.endiosone.oneWidgetPublicTransport.tile.PublicTransportDeeplinking"
}
