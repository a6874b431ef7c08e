package de.galsator.endiosone.oneWidgetOffersLarge.tile

import de.galsator.one.widget.Widget

/**
 * Classes are named here by fully qualified strings, so moving or renaming them requires updating
 * these values.
 */
class OffersWidgetLarge : Widget, Widget.DeeplinkProvider {
    override val destinationClassName
        get() = "de.galsator.endiosone.oneWidgetOffersLarge.tile.OffersLargeDeeplinking"
    override val metadata: Widget.Metadata = Widget.Metadata(
            tileViewHolderProviderClassName = "de.galsator.endiosone.oneWidgetOffersLarge.tile.OffersTileViewHolderProviderLarge",
            tileDeeplinkId = "one_widget_offer_world",
            version = "0.0.1",
            dataProviderIdentifier = "ExampleVendor"
        )

}
