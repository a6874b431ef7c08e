/*
 * Holds the scanning method name, which is nullable but defaults to a non-null string.
 */
package de.galsator.oneWidgetAnyline.domain.states

data class ScanningMeterIdMethod(
    val scanningMethod: String? = "scanMeterID"
)
