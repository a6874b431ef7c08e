/*
 * Registers the QR widget by naming, as class names, its deep link handler and its tile view
 * holder provider, along with an identifier and version.
 */
package de.galsator.endiosone.oneWidgetQR.tile

import de.galsator.one.widget.Widget

class QRWidget : Widget, Widget.DeeplinkProvider {

    override val destinationClassName: String = "de.galsator.endiosone.oneWidgetQR.tile.QRDeeplinking"

    override val metadata: Widget.Metadata = Widget.Metadata(
        "de.galsator.endiosone.oneWidgetQR.tile.QRViewHolderProvider",
        "one_widget_qr_scanner",
        "1.0",
        "Acme"
    )
}
