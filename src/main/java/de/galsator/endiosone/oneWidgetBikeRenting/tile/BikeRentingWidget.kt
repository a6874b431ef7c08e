/*
 * Registers the bike-renting widget by naming its tile view holder provider and its deeplink
 * handler as fully qualified class-name strings. Moving or renaming either class means updating
 * these strings.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.tile

import de.galsator.one.widget.Widget

class BikeRentingWidget : Widget, Widget.DeeplinkProvider {

    override val metadata: Widget.Metadata = Widget.Metadata(
            "de.galsator.endiosone.oneWidgetBikeRenting.tile.BikeRentingTileViewHolderProvider",
            "one_widget_bike_renting",
            "0.0.1",
            "ExampleVendor"
        )

    override val destinationClassName: String
        get()  = "de.galsator.endiosone.oneWidgetBikeRenting.tile.BikeRentingDeeplinking"
}
