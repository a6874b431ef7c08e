/*
 * Registers the weather widget with the host. Its metadata names the view holder provider by its
 * fully qualified class name, and destinationClassName names the deeplink handler. The compiler
 * does not check these strings, so renaming or moving either class requires updating them.
 */
package de.galsator.endiosone.oneWidgetWeather.tile

import de.galsator.one.widget.Widget

class WeatherWidget : Widget, Widget.DeeplinkProvider {
    override val metadata: Widget.Metadata = Widget.Metadata(
        "de.galsator.endiosone.oneWidgetWeather.tile.WeatherTileViewHolderProvider",
        "one_widget_weather",
        "0.0.1",
        "Sample Vendor"
    )

    override val destinationClassName: String =
        "de.galsator.endiosone.oneWidgetWeather.tile.WeatherDeeplinking"
}
