/*
 * Reads the meter reading history navigation title from tile configuration once at construction;
 * an absent entry becomes an empty string.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.common.page

import de.galsator.endiosone.foundation.model.tile.TileData

class MeterReadingsPage(tileData: TileData) {

    companion object Keys {
        private const val KEY_METERS_NAV_TITLE = "navBarMeterReadingHistory"
    }

    val navTitle: String = tileData.configValue(KEY_METERS_NAV_TITLE).orEmpty()
}
