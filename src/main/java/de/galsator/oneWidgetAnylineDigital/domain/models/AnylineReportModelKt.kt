/*
 * Flattens a meter state into the report model's ordered string list.
 */
package de.galsator.oneWidgetAnylineDigital.domain.models

import de.galsator.oneWidgetAnylineDigital.domain.states.AnylineMeterState
import de.galsator.oneWidgetAnylineDigital.domain.states.ContactDataViewState

fun AnylineMeterState.mapToModel(): AnylineReportModel {
    val data = mutableListOf<String>()

    data.add(meterIdState.meterNumber)

    data.add(meterValueState.meterValue)

    data.add(registrationNumberState.registrationNumber)

    data.add(selectedProductState.selectedProduct)

    // Meter number, meter value, registration number and selected product come first, then one
    // entry per contact value. The list has no labels, so entries are told apart only by position;
    // with two contacts it has six entries.
    userInfoViewState.contactsDataViewStates.forEach{ contactDataViewState: ContactDataViewState ->
        data.add(contactDataViewState.value)
    }
    return AnylineReportModel(
        data = data
    )
}
