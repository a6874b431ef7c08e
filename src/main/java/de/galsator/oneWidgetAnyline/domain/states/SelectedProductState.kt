/*
 * Holds the selected product as a plain string, empty by default.
 */
package de.galsator.oneWidgetAnyline.domain.states

data class SelectedProductState(
    val selectedProduct: String = ""
)
