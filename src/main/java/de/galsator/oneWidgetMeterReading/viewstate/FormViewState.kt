/*
 * Holds the editable input of one meter-reading form, labelled by a tab name, and renders it as a
 * plain-text email body. The validate extension fills errors from these fields, and the conversion
 * helpers copy the contact and meter fields to and from PreferencesFormViewModel.
 */
package de.galsator.oneWidgetMeterReading.viewstate

import android.net.Uri

import de.galsator.oneWidgetMeterReading.adapters.FormDetailsViewHolder

import java.util.Date

class FormViewState(val tabName: String) {
    var imageUri: Uri? = null
    var shouldBeSaved = false
    var firstName = ""
    var lastName = ""
    var street = ""
    var numberOfBuilding = ""
    var zipCode = ""
    var city = ""
    var meterNumber = ""
    /**
     * Starts as today's date in the view holder's shared format, so a new form already carries a
     * reading date.
     */
    var date: String? = FormDetailsViewHolder.DATE_FORMAT.format(Date())
    var meterReading = ""
    /**
     * Rewritten by validate, which clears it first; an empty list is what isValid reports as
     * valid.
     */
    var errors: MutableList<FormValidationError> = mutableListOf()

    /**
     * Lines come out in a fixed order: date, reading, name, address, then meter number. An empty
     * field still prints its label followed by nothing.
     */
    fun toEmailBodyFormat(): String {
        return StringBuilder().run {
            append("Ablesdatum: ").append(date).append("\n")
            append("Zählerstand: ").append(meterReading).append("\n")
            append("Name: ").append(firstName).append(" ").append(lastName).append("\n")
            append("Adresse: ").append(street).append(" ").append(numberOfBuilding)
                    .append(" ").append(zipCode).append(" ").append(city).append("\n")
            append("Zählernummer: ").append(meterNumber).append("\n")
            toString()
        }
    }
}
