/*
 * Wraps a list of address view states in a single state object.
 */
package de.galsator.oneWidgetAnylineErp.ui.viewstates

data class AddressesViewState(
    val addresses: List<AddressViewState>
)
