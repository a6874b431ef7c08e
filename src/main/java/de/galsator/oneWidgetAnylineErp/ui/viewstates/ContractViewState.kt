/*
 * Holds one contract with its meters, optional tariff, type and optional payment figures.
 */
package de.galsator.oneWidgetAnylineErp.ui.viewstates

data class ContractViewState(
    val contractId: String?,
    val meters: List<MeterViewState>,
    val paidConsumption: Double?,
    val partPayment: Double?,
    val tariff: TarifViewState?,
    val type: String?
)
