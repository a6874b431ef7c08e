/*
 * Reads the details navigation title from tile configuration once at construction, turning an
 * absent entry into an empty string.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.common.page

import de.galsator.endiosone.foundation.model.tile.TileData

class DetailsPage(tileData: TileData) {

    companion object Keys {
        private const val KEY_DETAILS_NAV_TITLE = "navBarDetails"
    }

    val navTitle: String = tileData.configValue(KEY_DETAILS_NAV_TITLE).orEmpty()
}
