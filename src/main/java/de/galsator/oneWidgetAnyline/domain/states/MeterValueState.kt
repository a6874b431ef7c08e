/*
 * Holds a meter value and optional image, defaulting to empty and null.
 */
package de.galsator.oneWidgetAnyline.domain.states

data class MeterValueState(
    val meterValue: String = "",
    val meterValueImage: String? = null
)
