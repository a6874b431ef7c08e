/*
 * Info fields that can fail validation: sub-category and location.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content

enum class InfoValidationError {
    SUB_CATEGORY,
    LOCATION
}
