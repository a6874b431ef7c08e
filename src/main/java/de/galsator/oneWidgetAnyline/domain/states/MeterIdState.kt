/*
 * Holds a meter number and optional image, defaulting to empty and null.
 */
package de.galsator.oneWidgetAnyline.domain.states

data class MeterIdState(
    val meterNumber: String = "",
    val meterNumberImage: String? = null
)
