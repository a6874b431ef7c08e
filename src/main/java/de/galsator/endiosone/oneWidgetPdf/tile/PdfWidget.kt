package de.galsator.endiosone.oneWidgetPdf.tile

import de.galsator.one.widget.Widget

class PdfWidget : Widget, Widget.DeeplinkProvider {

    /**
     * The provider and deeplink classes are registered by class name, so moving or renaming them
     * changes these values.
     */
    override val metadata = Widget.Metadata(
        factoryClassName = PdfTileViewHolderProvider::class.java.name,
        widgetName = "one_widget_pdf",
        versionName = "0.0.1",
        vendor = "Example Vendor",
    )

    override fun getDestinationClassName(): String {
        return PdfDeeplinking::class.java.name
    }
}
