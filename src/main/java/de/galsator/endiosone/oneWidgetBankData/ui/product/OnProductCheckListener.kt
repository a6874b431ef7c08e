/*
 * Callback contract reporting the index of the product the user checked.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.product

interface OnProductCheckListener {
    fun onProductChecked(index: Int)
}
