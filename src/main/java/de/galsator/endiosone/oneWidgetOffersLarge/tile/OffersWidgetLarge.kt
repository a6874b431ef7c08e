/*
 * Describes the large offers widget to the widget framework and names its tile provider and
 * deeplink target as class-name strings.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.tile

import de.galsator.one.widget.Widget

class OffersWidgetLarge : Widget, Widget.DeeplinkProvider {
    override val destinationClassName
        get() = "de.galsator.endiosone.oneWidgetOffersLarge.tile.OffersLargeDeeplinking"
    /**
     * className is a plain string, so renaming the provider class will not update it.
     */
    override val metadata: Widget.Metadata = Widget.Metadata(
            className = "de.galsator.endiosone.oneWidgetOffersLarge.tile.OffersTileViewHolderProviderLarge",
            type = "one_widget_offer_world",
            version = "0.0.1",
            author = "ExampleVendor"
        )

}
