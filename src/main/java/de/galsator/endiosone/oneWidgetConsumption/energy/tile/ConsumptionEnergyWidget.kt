/*
 * Describes the consumption energy widget to the widget framework and names its deeplink
 * destination.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.tile

import de.galsator.one.widget.Widget

class ConsumptionEnergyWidget : Widget, Widget.DeeplinkProvider {


    /**
     * The provider class is given as a string, so renaming or moving
     * ConsumptionEnergyTileViewHolderProvider means updating this string too.
     */
    override val metadata: Widget.Metadata = Widget.Metadata(
        "de.galsator.endiosone.oneWidgetConsumption.energy.tile.ConsumptionEnergyTileViewHolderProvider",
        WIDGET_TYPE_CONSUMPTION_ENERGY,
        "",
        "Example Corp"
    )

    override val destinationClassName = "de.galsator.endiosone.oneWidgetConsumption.energy.tile.ConsumptionEnergyDeeplinking"
}
