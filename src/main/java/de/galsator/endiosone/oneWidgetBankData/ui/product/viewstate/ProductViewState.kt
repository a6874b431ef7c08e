/*
 * Holds one product's display texts, icon and contract, plus a selection flag that the selection
 * view model rewrites on each valid pick.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.product.viewstate

import de.galsator.endiosone.oneWidgetBankData.domain.model.ContractModel

/**
 * isSelected is the only var because instances are mutated in place rather than copied.
 */
data class ProductViewState(
    var isSelected: Boolean,
    val index: Int,
    val icon: String,
    val header: String,
    val subHeader: String,
    val contractModel: ContractModel
)
