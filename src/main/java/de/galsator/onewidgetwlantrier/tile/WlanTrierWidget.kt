/*
 * Describes the widget to its host: the metadata names the tile view holder provider class, and
 * destinationClassName names the deeplink handler.
 */
package de.galsator.onewidgetwlantrier.tile

import de.galsator.one.widget.Widget

class WlanTrierWidget : Widget, Widget.DeeplinkProvider {

    override val metadata: Widget.Metadata =
        Widget.Metadata(
            "de.galsator.onewidgetwlantrier.tile.WlanTrierTileViewHolderProvider",
            "one_widget_wlan_trier",
            "1.0",
            "Acme Widgets"
        )

    /**
     * These fully qualified names are plain strings, so renaming or moving either class does not
     * update them.
     */
    override val destinationClassName: String get() =
        "de.galsator.onewidgetwlantrier.tile.WlanTrierDeeplinking"
}
