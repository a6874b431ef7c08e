/*
 * Holds the selected product as a plain string, which is empty when nothing has been chosen.
 */
package de.galsator.oneWidgetAnylineDigital.domain.states

data class SelectedProductState (
    val selectedProduct : String = ""
)
