/*
 * Edits a report page's personal data: first name, last name, email and an optional feedback check
 * box. The text watchers and the check box listener are attached once in the constructor, and they
 * write straight into latestState.personalData, mutating the state object in place. bind replaces
 * latestState, copies its values into the fields, toggles the check box, and shows validation
 * errors when the state is invalid. Because the listeners always go through latestState, edits
 * after a rebind land in the newly bound state's personalData.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.google.android.material.textfield.TextInputLayout

import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.common.PageViewHolder
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.PageViewState
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.PersonalDataValidationError
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.PersonalDataViewState
import de.galsator.endiosone.oneWidgetReport.ui.utils.setTextOrGone
import de.galsator.endiosone.oneWidgetReport.ui.utils.setError
import de.galsator.endiosone.oneWidgetReport.ui.utils.setTextNoError

class PersonalDataViewHolder(
    itemView: View,
    pageViewState: PageViewState<PersonalDataViewState>,
) : PageViewHolder<PersonalDataViewState>(itemView) {

    /**
     * The listeners read this field, not a captured state, so reassigning it in bind redirects all
     * later edits.
     */
    private var latestState: PersonalDataViewState = pageViewState.contentViewState
    private val titleTextView = itemView.findViewById<TextView>(R.id.item_report_edit_personal_data_title)
    private val firstNameLayout = itemView.findViewById<TextInputLayout>(R.id.item_report_edit_personal_data_first_name_layout)
    private val firstNameEditText = itemView.findViewById<EditText>(R.id.item_report_edit_personal_data_first_name)
    private val lastNameLayout = itemView.findViewById<TextInputLayout>(R.id.item_report_edit_personal_data_last_name_layout)
    private val lastNameEditText = itemView.findViewById<EditText>(R.id.item_report_edit_personal_data_last_name)
    private val emailLayout = itemView.findViewById<TextInputLayout>(R.id.item_report_edit_personal_data_email_layout)
    private val emailEditText = itemView.findViewById<EditText>(R.id.item_report_edit_personal_data_email)
    private val checkBox = itemView.findViewById<CheckBox>(R.id.item_report_edit_personal_data_checkbox)

    init {
        initTitle()
        initFirstName()
        initLastName()
        initEmail()
        initCheckBox()
    }

    /**
     * Setting the text here runs the text watchers too. They only write back when the field text
     * differs from the stored value.
     */
    override fun bind(state: PageViewState<PersonalDataViewState>) {
        val contentViewState = state.contentViewState
        latestState = contentViewState
        firstNameEditText.setTextNoError(contentViewState.personalData.firstName)
        lastNameEditText.setTextNoError(contentViewState.personalData.lastName)
        emailEditText.setTextNoError(contentViewState.personalData.email)

        if (contentViewState.showPersonalDataFeedback) {
            checkBox.visible()
            // A null stored value shows as checked. Setting isChecked runs the check box listener
            // only when the visible state actually changes, and only then is the stored null
            // replaced.
            checkBox.isChecked = contentViewState.personalData.checkBoxValue ?: true
        } else {
            checkBox.gone()
        }

        // Errors are only set here, for an invalid state. A valid state does not reach showErrors.
        if (!contentViewState.isValid) {
            showErrors(contentViewState.errors)
        }
    }

    private fun initTitle() {
        titleTextView.setTextOrGone(latestState.personalDataTitle)
    }

    private fun initFirstName() {
        firstNameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The raw text is compared, but the trimmed text is stored. For example, "Ann " is
                // stored as "Ann", and each later keystroke that keeps the trailing space differs
                // from the stored value and writes "Ann" again.
                if (text.toString() != latestState.personalData.firstName) {
                    latestState.personalData.firstName = text.toString().trim()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun initLastName() {
        lastNameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Same rule as for the first name: compare the raw text, store it trimmed.
                if (text.toString() != latestState.personalData.lastName) {
                    latestState.personalData.lastName = text.toString().trim()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun initEmail() {
        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Same rule for the email. Surrounding spaces never reach the stored address.
                if (text.toString() != latestState.personalData.email) {
                    latestState.personalData.email = text.toString().trim()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun initCheckBox() {
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked != latestState.personalData.checkBoxValue) {
                latestState.personalData.checkBoxValue = isChecked
            }
        }
    }

    /**
     * Each error marks its own input layout, and several errors can be shown at once. Any other
     * error value is ignored.
     */
    private fun showErrors(errors: List<PersonalDataValidationError>) {
        errors.forEach {
            when (it) {
                PersonalDataValidationError.FIRST_NAME_ERROR -> firstNameLayout.setError(R.string.report_edit_details_personal_data_first_name_error)
                PersonalDataValidationError.LAST_NAME_ERROR -> lastNameLayout.setError(R.string.report_edit_details_personal_data_last_name_error)
                PersonalDataValidationError.EMAIL_ERROR -> emailLayout.setError(R.string.report_edit_details_personal_data_email_error)
                else -> {}
            }
        }
    }
}
