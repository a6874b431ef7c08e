/*
 * Declares a callback that receives an integer id through onProductChecked.
 */
package de.galsator.oneWidgetAnylineDigital.ui.views

interface OnProductCheckListener {
    fun onProductChecked(id: Int)
}
