/*
 * Holds one reading, where both the date and the value may be missing.
 */
package de.galsator.oneWidgetAnylineErp.domain.models

data class ReadingModel(
    val date: Long?,
    val readingValue: Double?
)
