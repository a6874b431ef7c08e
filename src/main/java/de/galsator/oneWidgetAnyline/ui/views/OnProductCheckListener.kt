/*
 * Callback for a checked product row, given the row view's id.
 */
package de.galsator.oneWidgetAnyline.ui.views

interface OnProductCheckListener {
    fun onProductChecked(id: Int)
}
