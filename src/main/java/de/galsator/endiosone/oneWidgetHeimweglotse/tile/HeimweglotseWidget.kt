/*
 * Registers the widget with the host: the metadata names the tile view holder provider class, and
 * deep links are routed to HeimweglotseDeeplinking by class name.
 */
package de.galsator.endiosone.oneWidgetHeimweglotse.tile

import de.galsator.one.widget.Widget

class HeimweglotseWidget : Widget, Widget.DeeplinkProvider {

    override val metadata = Widget.Metadata(
        HeimweglotseTileViewHolderProvider::class.java.name,
        "one_widget_heimweglotse",
        "1.0",
        "Sample Vendor"
    )

    override val destinationClassName: String = HeimweglotseDeeplinking::class.java.name
}
