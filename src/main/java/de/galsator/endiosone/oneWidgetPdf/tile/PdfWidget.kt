/*
 * Declares the PDF widget, linking its view holder provider and deeplink handler to it by fully
 * qualified class name.
 */
package de.galsator.endiosone.oneWidgetPdf.tile

import de.galsator.one.widget.Widget

class PdfWidget : Widget, Widget.DeeplinkProvider {

    override val metadata = Widget.Metadata(
        className = PdfTileViewHolderProvider::class.java.name,
        type = "one_widget_pdf",
        version = "0.0.1",
        author = "Example Vendor",
    )

    override val destinationClassName: String
        get() = PdfDeeplinking::class.java.name
}
