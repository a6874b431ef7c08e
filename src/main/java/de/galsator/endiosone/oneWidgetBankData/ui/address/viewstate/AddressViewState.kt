/*
 * Holds one displayable address with its products. isSelected is mutable so the selection can be
 * flipped in place.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.address.viewstate

import de.galsator.endiosone.oneWidgetBankData.ui.product.viewstate.ProductViewState

internal data class AddressViewState(
    val index: Int,
    var isSelected: Boolean,
    val products: List<ProductViewState>,
    val number: String?,
    val plz: String,
    val street: String,
    val city: String?,
)
