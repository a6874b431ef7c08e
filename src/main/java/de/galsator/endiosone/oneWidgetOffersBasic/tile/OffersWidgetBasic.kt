/*
 * Declares the basic offers widget and names its tile provider and deeplink handler classes by
 * their canonical names.
 */
package de.galsator.endiosone.oneWidgetOffersBasic.tile

import de.galsator.one.widget.Widget

class OffersWidgetBasic : Widget, Widget.DeeplinkProvider {

    override val metadata: Widget.Metadata = Widget.Metadata(
        OffersTileViewHolderProviderBasic::class.java.canonicalName!!,
        "one_widget_offers",
        "0.0.1",
        "Example Vendor"
    )

    /**
     * The !! throws only if the class has no canonical name.
     */
    override val destinationClassName: String = OffersBasicDeeplinking::class.java.canonicalName!!
}
