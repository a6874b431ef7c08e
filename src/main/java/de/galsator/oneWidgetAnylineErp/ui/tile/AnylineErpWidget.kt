/*
 * Describes the widget to the host by class names held as plain strings. The metadata names the
 * tile provider, and destinationClassName names the deeplink handler, so renaming either class
 * means updating these strings.
 */
package de.galsator.oneWidgetAnylineErp.ui.tile

import de.galsator.one.widget.Widget

class AnylineErpWidget : Widget, Widget.DeeplinkProvider {
    override val metadata: Widget.Metadata = Widget.Metadata(
        className = "de.galsator.oneWidgetAnylineErp.ui.tile.AnylineErpTileViewHolderProvider",
        type = "one_widget_meter_reading_erp",
        version = "0.1.0",
        author = "Example Vendor",
    )

    override val destinationClassName: String
        get() = "de.galsator.oneWidgetAnylineErp.ui.tile.AnylineErpDeeplinking"
}
