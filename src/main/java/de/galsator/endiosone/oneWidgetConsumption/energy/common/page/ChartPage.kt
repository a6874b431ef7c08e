/*
 * Reads the chart navigation title from tile configuration once at construction; an absent entry
 * becomes an empty string.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.common.page

import de.galsator.endiosone.foundation.model.tile.TileData

class ChartPage(tileData: TileData) {

    companion object Keys {
        private const val KEY_CHART_NAV_TITLE = "navBarChart"
    }

    val navTitle: String = tileData.configValue(KEY_CHART_NAV_TITLE).orEmpty()
}
