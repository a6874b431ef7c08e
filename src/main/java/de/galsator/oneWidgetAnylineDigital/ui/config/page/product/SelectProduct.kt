/*
 * Reads a product page title and four name/icon pairs from a tile's config at construction, and
 * turns the pairs into ProductModel entries on request. The pairs are private, so callers reach
 * them only through buildProducts.
 */
package de.galsator.oneWidgetAnylineDigital.ui.config.page.product

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.oneWidgetAnylineDigital.domain.models.ProductModel

class SelectProduct(tileData: TileData) {
    val productTitle: String = tileData.configValue(PRODUCT_TITLE).orEmpty()
    /**
     * A null config value becomes "", so an unconfigured slot still yields an entry with an empty
     * name and icon.
     */
    private val firstProductName: String = tileData.configValue(FIRST_PRODUCT_NAME).orEmpty()
    private val firstProductIcon: String = tileData.configValue(FIRST_PRODUCT_ICON).orEmpty()
    private val secondProductName: String = tileData.configValue(SECOND_PRODUCT_NAME).orEmpty()
    private val secondProductIcon: String = tileData.configValue(SECOND_PRODUCT_ICON).orEmpty()
    private val thirdProductName: String = tileData.configValue(THIRD_PRODUCT_NAME).orEmpty()
    private val thirdProductIcon: String = tileData.configValue(THIRD_PRODUCT_ICON).orEmpty()
    private val fourthProductName: String = tileData.configValue(FOURTH_PRODUCT_NAME).orEmpty()
    private val fourthProductIcon: String = tileData.configValue(FOURTH_PRODUCT_ICON).orEmpty()

    /**
     * Each call builds a new list of exactly four entries in slot order 1 to 4 with no filtering;
     * if only product1 and product2 are configured, the list still has four items, the last two
     * holding empty strings.
     */
    fun buildProducts(): List<ProductModel> {
        return mutableListOf<ProductModel>().apply {
            // ProductModel takes the icon first, then the name.
            add(ProductModel(firstProductIcon, firstProductName))
            add(ProductModel(secondProductIcon, secondProductName))
            add(ProductModel(thirdProductIcon, thirdProductName))
            add(ProductModel(fourthProductIcon, fourthProductName))
        }
    }

    companion object Keys {
        private const val PRODUCT_TITLE = "productTitle"
        private const val FIRST_PRODUCT_NAME = "product1name"
        private const val FIRST_PRODUCT_ICON = "product1icon"
        private const val SECOND_PRODUCT_NAME = "product2name"
        private const val SECOND_PRODUCT_ICON = "product2icon"
        private const val THIRD_PRODUCT_NAME = "product3name"
        private const val THIRD_PRODUCT_ICON = "product3icon"
        private const val FOURTH_PRODUCT_NAME = "product4name"
        private const val FOURTH_PRODUCT_ICON = "product4icon"
    }
}
