package de.galsator.endiosone.oneWidgetWebview.tile

import de.galsator.one.widget.Widget

class WebviewWidget : Widget,
    Widget.DeeplinkProvider {
    /**
     * Both classes are top-level, so canonicalName is non-null and the !! does not throw.
     */
    override val metadata: Widget.Metadata = Widget.Metadata(
        viewHolderProviderClassName = WebviewTileViewHolderProvider::class.java.canonicalName!!,
        widgetType = "one_widget_webview",
        widgetVersion = "0.0.1",
        authorName = "Widget Vendor",
    )
    override val destinationClassName: String
        get() = WebviewDeeplinking::class.java.canonicalName!!
}
