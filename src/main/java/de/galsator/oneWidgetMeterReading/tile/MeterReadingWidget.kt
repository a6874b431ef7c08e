/*
 * Registers the meter reading widget and names its tile view holder provider and its deep link
 * handler by class-name strings. Renaming either class means updating these strings.
 */
package de.galsator.oneWidgetMeterReading.tile

import de.galsator.one.widget.Widget

class MeterReadingWidget : Widget, Widget.DeeplinkProvider {

    override val metadata =
        Widget.Metadata(
            "de.galsator.oneWidgetMeterReading.tile.MeterReadingTileViewHolderProvider",
            "one_widget_meter_reading",
            "",
            "Acme"
        )

    override val destinationClassName =
        "de.galsator.oneWidgetMeterReading.tile.MeterReadingDeeplinking"

}
