/*
 * Reads the product selection screen's titles and one icon URL per product type from the tile
 * config, and maps a product type string to an icon URL and a display title. Both lookups go
 * through fixed maps built once, so an unknown type yields an empty string instead of failing.
 */
package de.galsator.endiosone.oneWidgetBankData.config.page

import de.galsator.endiosone.foundation.model.tile.TileData

class ProductSelectionPage(tileData: TileData) {
    // Strings in Product selection
    val navTitle = tileData.configValue(Keys.KEY_PRODUCT_NAV_TITLE).orEmpty()
    val title = tileData.configValue(Keys.KEY_PRODUCT_TITLE).orEmpty()

    // Images
    val iconGasUrl = tileData.configValue(Keys.KEY_ICON_GAS).orEmpty()
    val iconHeatUrl = tileData.configValue(Keys.KEY_ICON_HEAT).orEmpty()
    val iconEnergyUrl = tileData.configValue(Keys.KEY_ICON_ENERGY).orEmpty()
    val iconWaterUrl = tileData.configValue(Keys.KEY_ICON_WATER).orEmpty()

    /**
     * OTHER and the empty type are listed with empty icons, giving the same result an unknown type
     * gets through orEmpty.
     */
    private val iconsMap = mapOf(
        Products.GAS to iconGasUrl,
        Products.HEAT to iconHeatUrl,
        Products.ELECTRICITY to iconEnergyUrl,
        Products.WATER to iconWaterUrl,
        Products.OTHER to "",
        "" to "",
    )

    /**
     * For example, "GAS" returns iconGasUrl, while "gas" returns an empty string because map keys
     * match case-sensitively.
     */
    fun iconForType(type: String) = iconsMap[type].orEmpty()
    /**
     * Titles are fixed German labels, not config values: "ELECTRICITY" gives "Strom", and an
     * unlisted type gives an empty string.
     */
    fun productTitleForType(type: String) = Products.PRODUCT_TITLES[type].orEmpty()

    private object Keys {
        const val KEY_PRODUCT_NAV_TITLE = "navBarProductTitle"
        const val KEY_PRODUCT_TITLE = "productTitle"
        const val KEY_ICON_GAS = "iconGas"
        const val KEY_ICON_HEAT = "iconHeat"
        const val KEY_ICON_ENERGY = "iconEnergy"
        const val KEY_ICON_WATER = "iconWater"
    }

    private object Products {
        const val GAS = "GAS"
        const val OTHER = "OTHER"
        const val HEAT = "HEAT"
        const val ELECTRICITY = "ELECTRICITY"
        const val WATER = "WATER"

        val PRODUCT_TITLES = mapOf(
            ELECTRICITY to "Strom",
            GAS to "Gas",
            HEAT to "Wärme",
            WATER to "Wasser",
            "" to "Other",
            OTHER to ""
        )
    }

}
