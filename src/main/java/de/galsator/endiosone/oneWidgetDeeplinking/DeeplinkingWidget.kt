/*
 * Declares the deeplink widget's metadata for the widget framework.
 */
package de.galsator.endiosone.oneWidgetDeeplinking

import de.galsator.one.widget.Widget

internal class DeeplinkingWidget : Widget {

    /**
     * className points the framework at the tile view holder provider.
     */
    override val metadata: Widget.Metadata = Widget.Metadata(
        className = DeeplinkingTileViewHolderProvider::class.java.canonicalName.orEmpty(),
        type = "one_widget_deeplink",
        version = "0.0.1",
        author = "Examplesoft"
    )
}
