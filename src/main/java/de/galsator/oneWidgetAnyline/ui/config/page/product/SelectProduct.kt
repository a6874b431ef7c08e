package de.galsator.oneWidgetAnyline.ui.config.page.product

import de.galsator.endiosone.foundation.model.tile.TileData
import de.galsator.oneWidgetAnyline.domain.models.ProductModel

/**
 * Config holder for the select product screen
 *
 * @param tileData
 */
class SelectProduct(tileData: TileData)
{
    companion object Keys
    {
        private const val PRODUCT_TITLE = "productTitle"
        // Keys follow the pattern product<N>name and product<N>icon for N from 1 to 4; a fifth
        // product needs new keys, fields and an add call in buildProducts.
        private const val FIRST_PRODUCT_NAME = "product1name"
        private const val FIRST_PRODUCT_ICON = "product1icon"
        private const val SECOND_PRODUCT_NAME = "product2name"
        private const val SECOND_PRODUCT_ICON = "product2icon"
        private const val THIRD_PRODUCT_NAME = "product3name"
        private const val THIRD_PRODUCT_ICON = "product3icon"
        private const val FOURTH_PRODUCT_NAME = "product4name"
        private const val FOURTH_PRODUCT_ICON = "product4icon"
    }

    /**
     * Title for the product scan screen
     */
    val productTitle: String = tileData.configValue(PRODUCT_TITLE) ?: ""

    /**
     * Title of the first product
     */
    private val firstProductName: String =  tileData.configValue(FIRST_PRODUCT_NAME) ?: ""

    /**
     * Image name of the first product
     */
    private val firstProductIcon: String = tileData.configValue(FIRST_PRODUCT_ICON) ?: ""

    /**
     * Title of the second product
     */
    private val secondProductName: String = tileData.configValue(SECOND_PRODUCT_NAME) ?: ""

    /**
     * Image name of the second product
     */
    private val secondProductIcon: String = tileData.configValue(SECOND_PRODUCT_ICON) ?: ""

    /**
     * Title of the third product
     */
    private val thirdProductName: String = tileData.configValue(THIRD_PRODUCT_NAME) ?: ""

    /**
     * Image name of the third product
     */
    private val thirdProductIcon: String = tileData.configValue(THIRD_PRODUCT_ICON) ?: ""

    /**
     * Title of the fourth product
     */
    private val fourthProductName: String = tileData.configValue(FOURTH_PRODUCT_NAME) ?: ""

    /**
     * Image name of the fourth product
     */
    private val fourthProductIcon: String = tileData.configValue(FOURTH_PRODUCT_ICON) ?: ""


    /**
     * Generates a list of products from the configured products
     *
     * @return a list of products
     */
    fun buildProducts(): List<ProductModel>
    {
        // Always exactly four entries in fixed order, product 1 to 4; unconfigured slots are kept
        // with an empty icon and name, not skipped.
        val productList: MutableList<ProductModel> = ArrayList()

        // ProductModel takes the icon first, then the name; swapping them would still compile
        // since both are strings.
        productList.add(
            ProductModel(
                firstProductIcon,
                firstProductName
            )
        )
        productList.add(
            ProductModel(
                secondProductIcon,
                secondProductName
            )
        )
        productList.add(
            ProductModel(
                thirdProductIcon,
                thirdProductName
            )
        )
        productList.add(
            ProductModel(
                fourthProductIcon,
                fourthProductName
            )
        )
        // A new list is built on each call, so changes a caller makes do not reach later calls.
        return productList
    }
}
