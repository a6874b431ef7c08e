/*
 * Combines the selected address, the selected meter and the entered meter value, each defaulting
 * to an empty state.
 */
package de.galsator.oneWidgetAnylineErp.ui.viewstates

data class AnylineErpMeterReportState(
    val selectedAddress: SelectedAddressState = SelectedAddressState(),
    val selectedMeter: SelectedMeterState = SelectedMeterState(),
    val meterValueState: MeterValueState = MeterValueState()
)
