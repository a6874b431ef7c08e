/*
 * Hosts OneDatePicker in a dialog and seeds it once with the starting date and blocking flags
 * during construction. The picked date is reported through the positive button. Labels and click
 * actions come later from the two setters, and this class installs no click handlers before they
 * are called.
 */
package de.galsator.endiosone.foundation.views.pickers.date

import android.app.Dialog
import android.content.Context
import android.widget.Button

import de.galsator.endiosone.foundation.views.pickers.R

class OneDatePickerDialog(
    context: Context,
    year: Int,
    month: Int,
    dayOfMonth: Int,
    shouldBlockPreviousDates: Boolean = false,
    shouldBlockFutureDates: Boolean = false
) : Dialog(context) {

    var datePicker: OneDatePicker
    var positiveButton: Button
    var negativeButton: Button

    init {
        setContentView(R.layout.one_picker_date_dialog)

        // Lookups work only because setContentView has already inflated the layout.
        datePicker = findViewById(R.id.datePicker)
        datePicker.updateDate(year, month, dayOfMonth, shouldBlockPreviousDates, shouldBlockFutureDates)

        negativeButton = findViewById(R.id.negativeButton)
        positiveButton = findViewById(R.id.positiveButton)

    }

    /**
     * Reads the picker at click time, so the latest tap wins. Month is zero-based, and the dialog
     * closes after the listener returns.
     */
    fun setPositiveButton(text: CharSequence, listener: (Int, Int, Int) -> Unit) {
        positiveButton.text = text
        positiveButton.setOnClickListener {
            listener(datePicker.year, datePicker.month, datePicker.dayOfMonth)
            dismiss()
        }
    }

    /**
     * The listener runs before dismiss, and the dialog closes either way.
     */
    fun setNegativeButton(text: CharSequence, listener: () -> Unit) {
        negativeButton.text = text
        negativeButton.setOnClickListener {
            listener()
            dismiss()
        }
    }
}
