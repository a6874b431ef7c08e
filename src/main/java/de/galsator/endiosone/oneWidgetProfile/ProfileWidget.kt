/*
 * Describes the profile widget and, as a deeplink provider, names the class that handles its
 * deeplinks; classes are given as plain name strings, so renaming them won't update these.
 */
package de.galsator.endiosone.oneWidgetProfile

import de.galsator.one.widget.Widget

class ProfileWidget : Widget, Widget.DeeplinkProvider {
    override val metadata: Widget.Metadata = Widget.Metadata(
        "de.galsator.endiosone.oneWidgetProfile.ProfileTileViewHolderProvider",
        "one_widget_profile",
        "0.0.1",
        "ExampleVendor"
    )

    override val destinationClassName: String
        get() = "de.galsator.endiosone.oneWidgetProfile.ProfileDeeplinking"
}
