/*
 * Wraps the meter number as text, which stays an empty string until a copy sets it.
 */
package de.galsator.oneWidgetAnylineDigital.domain.states

data class MeterIdState (
    val meterNumber: String = "",
)
