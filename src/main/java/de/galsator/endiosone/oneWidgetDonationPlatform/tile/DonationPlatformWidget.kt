/*
 * Describes the widget to the host: metadata naming the tile provider class as a string plus an
 * identifier and version, and the deeplink handler's class name as destinationClassName.
 */
package de.galsator.endiosone.oneWidgetDonationPlatform.tile

import de.galsator.one.widget.Widget

class DonationPlatformWidget : Widget, Widget.DeeplinkProvider {

    override val metadata: Widget.Metadata = Widget.Metadata(
        "de.galsator.endiosone.oneWidgetDonationPlatform.tile.DonationPlatformTileProvider",
        "one_widget_code_donation_platform",
        "1.0.0",
        "Example Vendor"
    )
    override val destinationClassName =
        "de.galsator.endiosone.oneWidgetDonationPlatform.tile.DonationPlatformDeeplinking"

}
