/*
 * Describes the widget to its host with class-name strings. Tiles come from
 * AnylineTileViewHolderProvider and deeplinks go to AnylineDeeplinking, so these strings must
 * match those classes' names.
 */
package de.galsator.oneWidgetAnyline.ui.tile

import de.galsator.one.widget.Widget

internal class AnylineWidget : Widget, Widget.DeeplinkProvider {
    override val metadata = Widget.Metadata(
        className = "de.galsator.oneWidgetAnyline.ui.tile.AnylineTileViewHolderProvider",
        type = "one_widget_anyline",
        version = "",
        author = "Example Vendor"
    )

    override val destinationClassName: String = "de.galsator.oneWidgetAnyline.ui.tile.AnylineDeeplinking"
}
