/*
 * Holds the meter value as raw text, empty by default.
 */
package de.galsator.oneWidgetAnylineErp.ui.viewstates

data class MeterValueState(
    val meterValue: String = ""
)
