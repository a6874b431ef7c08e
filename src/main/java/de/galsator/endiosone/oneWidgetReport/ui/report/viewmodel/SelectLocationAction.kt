/*
 * Two-value choice between no action and a request to select a location.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.viewmodel

enum class SelectLocationAction {
    NONE,
    SELECT_LOCATION
}
