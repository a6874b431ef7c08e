/*
 * Describes one meter for display, with its identifiers, predicted consumption, optional last
 * reading, type and tariff; getTypeName reads its type.
 */
package de.galsator.oneWidgetAnylineErp.ui.viewstates

data class MeterViewState(
    val contractId: String?,
    val meterNumber: String,
    val meterWorkId: String,
    val predictedConsumption: Double,
    val registerId: String,
    val lastReading: ReadingViewState?,
    val type: String?,
    val tariff: TarifViewState?
)
