/*
 * Flattens a meter state into one report list. It holds the meter number, the meter value, the
 * selected product, each contact value in order, and then the meter images.
 */
@file:JvmName("AnylineReportModelKt")

package de.galsator.oneWidgetAnyline.domain.models

import de.galsator.oneWidgetAnyline.domain.states.AnylineMeterState

fun AnylineMeterState.mapToModel(): AnylineReportModel {
    // userData
    val userData: List<String> = (listOf(
        this.meterIdState.meterNumber,
        this.meterValueState.meterValue,
        this.selectedProductState.selectedProduct,
    ) + userInfoViewState.contactsDataViewStates.map {
        it.value
    })
    // files
    val files: List<String> = listOfNotNull(
        this.meterIdState.meterNumberImage,
        this.meterValueState.meterValueImage
    )
    // Null images are dropped, so the list ends with zero to two image entries.
    return AnylineReportModel(
        data = userData + files
    )
}
