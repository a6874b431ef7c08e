/*
 * Describes one reading: identifiers that may be null, a Long date and a Double value.
 */
package de.galsator.oneWidgetAnylineErp.domain.models

data class AnylineErpReportModel(
    val contractId: String?,
    val meterNumber: String?,
    val meterWorkId: String?,
    val readingDate: Long,
    val readingValue: Double
)
