package de.galsator.oneWidgetAnylineErp.ui.viewstates

/**
 * View state for the last reading.
 * @param readingDate The date of the last reading.
 * @param readingValue The reading value of the last reading.
 */
data class ReadingViewState(
    val readingDate: Long?,
    val readingValue: Double?,
)
