package de.galsator.endiosone.foundation.auth.ui.resetpassword.views

import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.widget.AppCompatEditText

/**
 * TextWatcher class which does a required action when the text for each digit input is changed
 *
 * @property currentView that generates an event
 * @property nextView next view
 */
internal class DigitInputTextWatcher(
    private val currentView: AppCompatEditText,
    private val nextView: AppCompatEditText?
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Not used
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Not used
    }

    override fun afterTextChanged(editable: Editable) {

        // A non-empty box hands focus to the next box. The last box has no next view, so focus
        // stays there.
        currentView.text?.let {
            if (it.isNotEmpty()) {
                nextView?.requestFocus()
            }
        }
    }
}
