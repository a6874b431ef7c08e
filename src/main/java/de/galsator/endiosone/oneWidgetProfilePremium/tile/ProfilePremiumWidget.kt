/*
 * Describes the widget through metadata that names its tile view holder provider class, and names
 * its deeplink handler class; both are plain strings, so renaming those classes will not update
 * them.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.tile

import de.galsator.one.widget.Widget

class ProfilePremiumWidget : Widget, Widget.DeeplinkProvider {
    override val metadata = Widget.Metadata(
        "de.galsator.endiosone.oneWidgetProfilePremium.tile.ProfilePremiumTileViewHolderProvider",
        "one_widget_customer_profile", "1.0.0", // version
        "examplevendor"
    )

    override val destinationClassName: String
        get() = "de.galsator.endiosone.oneWidgetProfilePremium.tile.ProfilePremiumDeeplinking"
}
