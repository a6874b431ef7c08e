/*
 * Wraps the meter value as text rather than a number, and it defaults to an empty string.
 */
package de.galsator.oneWidgetAnylineDigital.domain.states

data class MeterValueState(
    val meterValue: String = ""
)
