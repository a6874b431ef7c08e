/*
 * Converts an address view state into the map's address model, turning a null house number into an
 * empty string.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.address.viewstate

import de.galsator.endiosone.foundation.views.map.viewstate.OneMapAddressModel

internal fun AddressViewState.mapToMapAddressModel(): OneMapAddressModel =
    OneMapAddressModel(
        number = number.orEmpty(),
        plz = plz,
        street = street,
        city = city,
    )
