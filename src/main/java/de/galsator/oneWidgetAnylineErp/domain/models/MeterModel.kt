/*
 * Describes one meter by its identifiers and predicted consumption, with an optional last reading
 * and type.
 */
package de.galsator.oneWidgetAnylineErp.domain.models

data class MeterModel(
    val meterNumber: String,
    val meterWorkId: String,
    val predictedConsumption: Double,
    val registerId: String,
    val lastReading: ReadingModel?,
    val type: String?
) {
    /**
     * Named type strings; the type field itself stays a free, nullable String.
     */
    companion object {
        const val TYPE_ENERGY = "ELECTRICITY"
        const val TYPE_GAS = "GAS"
        const val TYPE_OTHER = "OTHER"
    }
}
