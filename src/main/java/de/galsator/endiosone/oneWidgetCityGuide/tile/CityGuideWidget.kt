/*
 * Registers the city guide widget, naming its deeplink handler class and metadata that points to
 * its tile view holder provider.
 */
package de.galsator.endiosone.oneWidgetCityGuide.tile

import de.galsator.one.widget.Widget

class CityGuideWidget: Widget, Widget.DeeplinkProvider {
    override val destinationClassName: String = CityGuideDeeplinking::class.java.name

    override val metadata: Widget.Metadata = Widget.Metadata(
        CityGuideTileViewHolderProvider::class.java.name,
        "one_widget_cityguide",
        "0.0.1",
        "Sample Vendor"
    )
}
