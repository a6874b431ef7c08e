/*
 * Extension helpers that turn a OneItemInfoRowView into a filter control: a switch or radio button
 * placed in its right placeholder, or a tappable row that opens a date or time dialog. The toggles
 * pass every checked change straight to the caller's lambda. The pickers seed a Calendar from the
 * stored filter text and show it, formatted, in subHeaderView. On the positive button they write
 * the pick back into that same Calendar, the subheader and the listener.
 */
@file:JvmName("FilterAdapterKt")

package de.galsator.endiosone.foundation.views.pickers.filter

import android.content.Context
import android.util.Log
import de.galsator.endiosone.foundation.views.OneRadioButton
import de.galsator.endiosone.foundation.views.OneSwitch
import de.galsator.endiosone.foundation.views.pickers.R
import de.galsator.endiosone.foundation.views.pickers.date.OneDatePickerDialog
import de.galsator.endiosone.foundation.views.pickers.time.OneTimePickerDialog
import de.galsator.endiosone.foundation.views.row.OneItemInfoRowView
import de.galsator.endiosone.foundation.views.utils.visible
import java.util.Calendar

internal fun OneItemInfoRowView.addSwitch(context: Context, selected: Boolean, checkedListener: (isChecked: Boolean) -> Unit) {
    val oneSwitch = OneSwitch(context)
    oneSwitch.isChecked = selected
    oneSwitch.setOnCheckedChangeListener { _, isChecked ->
        checkedListener.invoke(isChecked)
    }
    this.placeholderRight.addView(oneSwitch)
    placeholderRight.visible()
}

fun OneItemInfoRowView.addRadioButton(context: Context, selected: Boolean, filterName: String, checkedListener: (isChecked: Boolean) -> Unit): OneRadioButton {
    val oneRadioButton = OneRadioButton(context)
    oneRadioButton.tag = filterName
    oneRadioButton.isChecked = selected
    oneRadioButton.setOnCheckedChangeListener { _, isChecked ->
        checkedListener.invoke(isChecked)
    }
    this.placeholderRight.addView(oneRadioButton)
    placeholderRight.visible()
    // The button is returned so the caller can reach it later, for example to change its checked
    // state.
    return oneRadioButton
}

internal fun OneItemInfoRowView.addDatePicker(context: Context, filterValue: String?, listener: (updatedText: String) -> Unit) {
    val calendar = Calendar.getInstance()
    // A null or empty filterValue leaves the calendar at the current date and time, so the dialog
    // opens on today.
    if (filterValue?.isNotEmpty() == true) {
        OneFilterBottomSheet.DATE_FORMAT.parse(filterValue)?.let { date ->
            calendar.time = date
        }
    }

    // Calendar.MONTH is zero-based (January is 0). That same value goes into the dialog, and
    // monthOfYear is written back unchanged.
    val datePicker = OneDatePickerDialog(context, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
    // The subheader shows the starting value before any pick, so an empty filter displays today's
    // date.
    subHeaderView.text = OneFilterBottomSheet.DATE_FORMAT.format(calendar.time)
    subHeaderView.visible()

    val positiveButtonText = context.getString(R.string.dialog_positive_button)
    datePicker.setPositiveButton(positiveButtonText) { year, monthOfYear, dayOfMonth ->
        Log.d(OneItemInfoRowView::class.java.simpleName, "You picked year: $year, month: $monthOfYear, dayOfMonth: $dayOfMonth")
        // The captured calendar is updated in place and shared by every later pick from this row.
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        val updatedText = OneFilterBottomSheet.DATE_FORMAT.format(calendar.time)
        subHeaderView.text = updatedText
        listener.invoke(updatedText)
    }

    // The dialog is built once, and each tap shows that same instance.
    this.setOnClickListener {
        datePicker.show()
    }
}

internal fun OneItemInfoRowView.addTimePicker(context: Context, filterValue: String?, listener: (updatedText: String) -> Unit) {
    val calendar = Calendar.getInstance()
    if (filterValue?.isNotEmpty() == true) {
        OneFilterBottomSheet.TIME_FORMAT.parse(filterValue)?.let { date ->
            calendar.time = date
        }
    }

    val timePickerDialog = OneTimePickerDialog(context, calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], true)
    subHeaderView.text = OneFilterBottomSheet.TIME_FORMAT.format(calendar.time)
    subHeaderView.visible()
    val positiveButtonText = context.getString(R.string.dialog_positive_button)

    timePickerDialog.setPositiveButton(positiveButtonText) { hourOfDay, minute ->
        Log.d(OneItemInfoRowView::class.java.simpleName, "You picked hourOfDay: $hourOfDay, minute: $minute")
        // Only hour and minute change, and the date part stays. For example, a start of 09:30 with
        // 14 and 5 picked gives a calendar at 14:05 before formatting.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        val updatedText = OneFilterBottomSheet.TIME_FORMAT.format(calendar.time)
        subHeaderView.text = updatedText
        listener.invoke(updatedText)
    }

    this.setOnClickListener {
        timePickerDialog.show()
    }
}
