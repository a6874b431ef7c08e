/*
 * Turns the report state into a report model and stamps it with the current time.
 */
package de.galsator.oneWidgetAnylineErp.ui.viewstates

import de.galsator.oneWidgetAnylineErp.domain.models.AnylineErpReportModel

fun AnylineErpMeterReportState.mapToModel(): AnylineErpReportModel {
    val value = meterValueState.meterValue.toDouble()
    // When no meter model is selected, the contract, meter number and work id are passed as null.
    return AnylineErpReportModel(
        selectedMeter.meterModel?.contractId,
        selectedMeter.meterModel?.meterNumber,
        selectedMeter.meterModel?.meterWorkId,
        System.currentTimeMillis(),
        value
    )
}
