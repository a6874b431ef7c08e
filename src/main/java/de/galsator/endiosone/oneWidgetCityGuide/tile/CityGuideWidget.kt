package de.galsator.endiosone.oneWidgetCityGuide.tile

import de.galsator.one.widget.Widget

class CityGuideWidget: Widget, Widget.DeeplinkProvider {
    /**
     * Deep links for this widget go to CityGuideDeeplinking, which is named by class name.
     */
    override fun getDestinationClassName() = CityGuideDeeplinking::class.java.name

    /**
     * The provider is also named by class name, and the type string identifies this widget.
     */
    override val metadata: Widget.Metadata = Widget.Metadata(
        viewHolderProviderClassName = CityGuideTileViewHolderProvider::class.java.name,
        type = "one_widget_cityguide",
        minRequiredAppVersion = "0.0.1",
        vendor = "Sample Vendor"
    )
}
