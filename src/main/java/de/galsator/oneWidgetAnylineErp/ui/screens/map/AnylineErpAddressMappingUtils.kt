/*
 * Turns an address view state into the map's address model; a missing house number becomes an
 * empty string.
 */
package de.galsator.oneWidgetAnylineErp.ui.screens.map

import de.galsator.endiosone.foundation.views.map.viewstate.OneMapAddressModel
import de.galsator.oneWidgetAnylineErp.ui.viewstates.AddressViewState

fun AddressViewState.mapToMapAddressModel() = OneMapAddressModel(
    street = this.street,
    number = this.number ?: "",
    plz = this.plz,
    city = this.city
)
