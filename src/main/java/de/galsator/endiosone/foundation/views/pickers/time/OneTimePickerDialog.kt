/*
 * Shows a dialog holding a OneTimePicker set to the given time and mode, with two buttons that the
 * caller labels and wires up. The positive button passes the picker's hour and minute at click
 * time to its callback. Each button runs its callback and then closes the dialog.
 */
package de.galsator.endiosone.foundation.views.pickers.time

import android.app.Dialog
import android.content.Context
import android.widget.Button

import de.galsator.endiosone.foundation.views.pickers.R

class OneTimePickerDialog(
    context: Context, hourOfDay: Int, minute: Int, minutesEnabled: Boolean
) : Dialog(context) {
    private var timePicker: OneTimePicker

    private var negativeButton: Button
    private var positiveButton: Button

    init {
        // setContentView must come first, or the findViewById calls below find no views.
        setContentView(R.layout.one_picker_dialog_time)
        timePicker = findViewById<OneTimePicker>(R.id.timePicker).also {
            it.setTime(hourOfDay, minute)
            it.minutesEnabled = minutesEnabled
        }
        negativeButton = findViewById(R.id.negativeButton)
        positiveButton = findViewById(R.id.positiveButton)
    }

    fun setPositiveButton(text: CharSequence, listener: (hour: Int, minute: Int) -> Unit) {
        positiveButton.text = text
        positiveButton.setOnClickListener {
            listener.invoke(timePicker.hourOfDay, timePicker.minute)
            dismiss()
        }
    }

    fun setNegativeButton(text: CharSequence, listener: () -> Unit) {
        negativeButton.text = text
        negativeButton.setOnClickListener {
            listener.invoke()
            dismiss()
        }
    }
}
