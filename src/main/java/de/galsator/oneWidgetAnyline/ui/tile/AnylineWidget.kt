package de.galsator.oneWidgetAnyline.ui.tile

import de.galsator.one.widget.Widget

internal class AnylineWidget : Widget, Widget.DeeplinkProvider {
    /**
     * These class names are plain strings and must be updated by hand if those classes move or are
     * renamed.
     */
    override val metadata = Widget.Metadata(
        tileViewHolderProviderClassName = "de.galsator.oneWidgetAnyline.ui.tile.AnylineTileViewHolderProvider",
        widgetConfigFileName = "one_widget_anyline",
        widgetConfigFileUrl = "",
        manufacturerName = "Example Vendor"
    )

    override fun getDestinationClassName(): String = "de.galsator.oneWidgetAnyline.ui.tile.AnylineDeeplinking"
}
