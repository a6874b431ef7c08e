/*
 * Registers the places widget with metadata naming its tile view holder provider, and names
 * PlacesDeeplinking as its deeplink destination.
 */
package de.galsator.endiosone.oneWidgetPlaces.tile

import de.galsator.one.widget.Widget

class PlacesWidget : Widget, Widget.DeeplinkProvider {

    /**
     * Both class names are plain strings, so renaming or moving either class leaves them
     * unchanged.
     */
    override val metadata: Widget.Metadata = Widget.Metadata(
        "de.galsator.endiosone.oneWidgetPlaces.tile.PlacesTileViewHolderProvider",
        "one_widget_places",
        "0.0.1",
        "Sample Vendor"
    )

    override val destinationClassName: String = "de.galsator.endiosone.oneWidgetPlaces.tile.PlacesDeeplinking"

}
