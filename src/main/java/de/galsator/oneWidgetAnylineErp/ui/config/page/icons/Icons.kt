/*
 * Keeps three configured icon values and picks one per meter type.
 */
package de.galsator.oneWidgetAnylineErp.ui.config.page.icons

import de.galsator.endiosone.foundation.model.tile.TileData

class Icons(tileData: TileData) {

    companion object {
        private const val ICON_ENERGY = "iconEnergy"
        private const val ICON_GAS = "iconGas"
        private const val ICON_OTHER = "iconOther"
    }

    private val energyIcon: String? = tileData.configValue(ICON_ENERGY)
    private val gasIcon: String? = tileData.configValue(ICON_GAS)
    private val otherIcon: String? = tileData.configValue(ICON_OTHER)

    /**
     * Exact, case-sensitive match: "ELECTRICITY" gives the energy icon and "GAS" the gas icon;
     * null, "gas" or any other type falls back to the other icon.
     */
    fun getIconByType(type: String?): String? {
        return when (type) {
            "ELECTRICITY" -> energyIcon
            "GAS" -> gasIcon
            else -> otherIcon
        }
    }
}
