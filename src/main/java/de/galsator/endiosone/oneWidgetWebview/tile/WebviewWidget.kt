/*
 * Registers the webview widget: its metadata names the tile view holder provider class and widget
 * type, and its deeplink destination names WebviewDeeplinking.
 */
package de.galsator.endiosone.oneWidgetWebview.tile

import de.galsator.one.widget.Widget

class WebviewWidget : Widget,
    Widget.DeeplinkProvider {
    override val metadata: Widget.Metadata = Widget.Metadata(
        className = WebviewTileViewHolderProvider::class.java.canonicalName!!,
        type = "one_widget_webview",
        version = "0.0.1",
        author = "Widget Vendor",
    )
    override val destinationClassName: String
        get() = WebviewDeeplinking::class.java.canonicalName!!
}
