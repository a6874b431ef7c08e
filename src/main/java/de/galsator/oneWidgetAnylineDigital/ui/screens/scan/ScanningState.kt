/*
 * Two states, carried as the "scanningState" argument of the scan screen's outgoing actions.
 */
package de.galsator.oneWidgetAnylineDigital.ui.screens.scan

enum class ScanningState {
    RESULT,

    MANUAL_ENTERING
}
