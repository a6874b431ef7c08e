package de.galsator.oneWidgetAnylineErp.ui.viewstates

/**
 * Represents the state of a selected address, optional.
 * @param selectedAddressModel the selected address model with their contracts on — can be null
 */
data class SelectedAddressState(
    val selectedAddressModel: AddressViewState? = null,
)
