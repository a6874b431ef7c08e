/*
 * Holds the personal-data step: config flags from instanceFrom plus the user's PersonalData.
 * validate refills errors on each call, and isValid reads them. prepareToPrint emits name, email
 * and checkbox answer as report text only when showPersonalData is set.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content

import android.content.res.Resources
import android.util.Patterns
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.common.ReportConfigValues
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.Printable
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.PersonalDataValidationError.EMAIL_ERROR
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.PersonalDataValidationError.FIRST_NAME_ERROR
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.PersonalDataValidationError.LAST_NAME_ERROR

data class PersonalDataViewState(
    val showPersonalData: Boolean = false,
    val personalDataTitle: String = "",
    val showPersonalDataFeedback: Boolean = false
) : ContentViewState, Printable {
    override var showErrors = false
    /**
     * Starts as the shared PersonalData.EMPTY. Like the other body properties, it is left out of
     * equals and copy.
     */
    var personalData = PersonalData.EMPTY
    val errors = mutableListOf<PersonalDataValidationError>()
    override val isValid: Boolean
        get() = errors.isEmpty()

    /**
     * Runs every check whether or not showPersonalData is set.
     */
    override fun validate(): Boolean {
        errors.clear()
        if (personalData.firstName.isBlank()) errors.add(FIRST_NAME_ERROR)
        if (personalData.lastName.isBlank()) errors.add(LAST_NAME_ERROR)
        if (personalData.email.isBlank() or !Patterns.EMAIL_ADDRESS.matcher((personalData.email)).matches()
        ) errors.add(EMAIL_ERROR)
        return isValid
    }

    /**
     * The first name, last name and email lines are joined with four-space separators.
     */
    override fun prepareToPrint(resources: Resources) =
        if (showPersonalData) {
            val nameText =
                resources.getString(R.string.report_email_format_first_name, personalData.firstName)
            val lastNameText =
                resources.getString(R.string.report_email_format_last_name, personalData.lastName)
            val emailText =
                resources.getString(R.string.report_email_format_email, personalData.email)

            // A null answer leaves out the checkbox line, while true or false picks the yes or no
            // string.
            val checkboxText = personalData.checkBoxValue?.let {
                val checkBoxText = resources.getString(
                    if (it) R.string.report_edit_confirmation_checkbox_yes
                    else R.string.report_edit_confirmation_checkbox_no
                )
                "    " + resources.getString(R.string.report_email_format_checkbox, checkBoxText)
            } ?: ""

            "    $nameText    $lastNameText    $emailText" +
                    "$checkboxText"
        } else {
            ""
        }

    companion object {
        /**
         * A null config gives all defaults, so showPersonalData is false and prepareToPrint
         * returns an empty string.
         */
        fun instanceFrom(widgetConfigValues: ReportConfigValues?) = widgetConfigValues?.let {
            PersonalDataViewState(
                showPersonalData = it.personalDataPage.showPersonalData,
                personalDataTitle = it.personalDataPage.title,
                showPersonalDataFeedback = it.personalDataPage.showFeedback
            )
        } ?: PersonalDataViewState()
    }
}
