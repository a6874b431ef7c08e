/*
 * Personal-data fields that PersonalDataViewState.validate can flag as invalid.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content

enum class PersonalDataValidationError {
    FIRST_NAME_ERROR,
    LAST_NAME_ERROR,
    EMAIL_ERROR,
}
