/*
 * Builds the input view for one credential field and wires up how it is filled in. getEditText
 * inflates a template, tags the EditText with the field's key, gives it an id from the identifiers
 * map, and then chooses one of three behaviours. A "Combo" type opens a single-choice dialog, the
 * "birthday" key opens a date picker, and anything else becomes a typed text field. Combo and
 * birthday fields lose focus and cursor, so a tap opens their dialog, which writes the chosen
 * value back into the EditText.
 */
package de.galsator.endiosone.foundation.auth.ui.extensions

import android.content.Context
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.ViewCompat
import com.google.android.material.textfield.TextInputLayout
import de.galsator.endiosone.foundation.auth.R
import de.galsator.endiosone.foundation.auth.ui.enums.KeyboardType
import de.galsator.endiosone.foundation.auth.ui.register.BIRTHDAY_DATE_FORMAT
import de.galsator.endiosone.foundation.auth.ui.register.getDate
import de.galsator.endiosone.foundation.auth.ui.register.identifiers
import de.galsator.endiosone.foundation.user.domain.model.CredentialModel
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.pickers.date.OneDatePickerDialog
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import java.util.Locale

fun CredentialModel.getEditText(context: Context): View {
    val inflater = LayoutInflater.from(context)
    val view =
        inflater.inflate(R.layout.template_edittext_login, null, false)
    val editText = view.findViewById<EditText>(R.id.template_edittext)
    editText.tag = key
    // A key with no entry in identifiers throws IllegalStateException, so every key must be mapped
    // before its view is built.
    editText.id = identifiers[key] ?: throw IllegalStateException("Unhandled key=" +
            "$key, make sure you put an identifier for this key into the identifiers map.")
    val textInputLayout = view
        .findViewById<TextInputLayout>(R.id.template_inputlayout)

    // Required fields get a trailing asterisk, so a caption "Email" becomes "Email*".
    textInputLayout.hint = if (needValidation) "$caption*" else caption

    // Type is checked before key, so a birthday field whose type is "Combo" gets the list dialog,
    // not the date picker.
    if (type == "Combo") {
        textInputLayout.toCombo()
        editText.hideCursor()
        editText.setOnClickListener { editTextView ->
            editTextView.hideKeyboard()
            getRadioDialog(context, editText).show()
        }
    } else if (key == "birthday") {
        textInputLayout.toCombo()
        editText.hideCursor()
        editText.setOnClickListener { editTextView ->
            editTextView.hideKeyboard()
            // The picker starts on the current date. Only non-empty text that parses as a German
            // medium date replaces it, and a parse failure is logged and keeps the current date.
            val selectedDate = Calendar.getInstance()
            val text: String = editText.text.toString()
            if (text.isNotEmpty()) {
                try {
                    val date = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.GERMAN).parse(text)
                    if (date != null) {
                        selectedDate.time = date
                    }
                } catch (e: ParseException) {
                    Log.e(
                        CredentialModel::class.java.simpleName,
                        "Could not parse date",
                        e
                    )
                }
            }
            getDatePickerDialog(context, editText, selectedDate).show()
        }
    } else {
        // A null or unknown type falls back to plain text input. The raw type string is also
        // passed as the autofill hint.
        editText.inputType = KeyboardType.getInputType(type)
        ViewCompat.setAutofillHints(editText, type)

        if (masked) {
            // Masked fields hide their characters and get an end icon that toggles visibility.
            editText.transformationMethod =
            PasswordTransformationMethod()
            textInputLayout.endIconMode =
                TextInputLayout.END_ICON_PASSWORD_TOGGLE
        } else {
            editText.transformationMethod = null
        }
    }

    return view
}

/**
 * Converts the TextInputLayout into a combo box.
 */
fun TextInputLayout.toCombo() {
    setEndIconDrawable(R.drawable.ic_arrow_drop_down)
    endIconMode = TextInputLayout.END_ICON_CUSTOM
}


private fun CredentialModel.getRadioDialog(context: Context,
                                           editText: EditText): OneDialog {
    // The selection starts at the first entry and follows each tap. Confirm writes values[checked]
    // only if that index exists, so a null or empty list leaves the text unchanged and cancel
    // never changes it.
    var checked = 0
    val dialog = OneDialog(context)
    dialog.setTitle(caption)
    dialog.setSingleChoiceItems(
        values ?: emptyList(),
        checked
    ) { i: Int -> checked = i }
    dialog.setPositiveButton(
        context.getString(R.string.register_cancel_dialog_button_confirm)
    ) {
        val values = values
        if (values != null && values.size > checked) {
            editText.setText(values[checked])
        }
    }
    dialog.setNegativeButton(context.getString(R.string.register_cancel_dialog_button_cancel)) {}

    return dialog
}

/**
 * Closes the keyboard
 * Only call when you are sure that the View has a window token
 */
private fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE)
            as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
}

/**
 * Disables the ability to focus on the EditText View and removes the cursor.
 */
fun EditText.hideCursor() {
    isFocusable = false
    isCursorVisible = false
}

private fun getDatePickerDialog(context: Context, editText: EditText,
                                date: Calendar) : OneDatePickerDialog {
    // The dialog opens on the given calendar's year, month and day. Calendar months are
    // zero-based, so March arrives as 2.
    val datePickerDialog = OneDatePickerDialog(context,
        date[YEAR],
        date[MONTH],
        date[DAY_OF_MONTH], false, true)
    // Confirm builds a date from the picked parts with getDate and writes it into the field
    // formatted by BIRTHDAY_DATE_FORMAT, while cancel leaves the field as it was.
    datePickerDialog.setPositiveButton(context.getString(R.string.register_cancel_dialog_button_confirm)){ year, month, dayOfMonth ->
        editText.setText(
            BIRTHDAY_DATE_FORMAT
                .format(
                    getDate(
                        year,
                        month,
                        dayOfMonth
                    ).time
                )
        )
    }
    datePickerDialog.setNegativeButton(context.getString(R.string.register_cancel_dialog_button_cancel)){}

    return datePickerDialog
}
