/*
 * Registers the photovoltaic widget under its type and names, by full class name, the tile
 * provider and the deep link handler.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.tile

import de.galsator.one.widget.Widget

class PhotovoltaicWidget : Widget, Widget.DeeplinkProvider {
    override val metadata = Widget.Metadata(
        className = PhotovoltaicTileViewHolderProvider::class.java.name,
        type = "one_widget_photovoltaic",
        version = "0.0.1",
        author = "Sample Vendor"
    )

    override val destinationClassName: String = PhotovoltaicDeeplinking::class.java.name
}
