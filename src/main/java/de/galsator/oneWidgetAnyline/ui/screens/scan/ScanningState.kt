/*
 * A two-value state carried between scanning and results screens as a Serializable enum.
 */
package de.galsator.oneWidgetAnyline.ui.screens.scan

enum class ScanningState {
    RESULT,
    MANUAL_ENTERING,
}
