package de.galsator.endiosone.foundation.auth.ui.resetpassword.views

import android.view.KeyEvent
import android.view.View

import androidx.appcompat.widget.AppCompatEditText

/**
 * KeyEvent class which does a required action when a key event occurs
 *
 * @property currentView that generates a key event
 * @property previousView previous view
 */
internal class DigitInputKeyEvent(
    private val currentView: AppCompatEditText,
    private val previousView: AppCompatEditText?
) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {

        // A null event is treated as a caller error and throws instead of being ignored.
        event ?: throw NullPointerException()

        if (event.action == KeyEvent.ACTION_DOWN) {

            // Delete on an already empty box clears the previous box and moves focus there, so one
            // press steps back and erases.
            if (keyCode == KeyEvent.KEYCODE_DEL
                && currentView.text.isNullOrEmpty()
            ) {

                // The first digit has no previous view to move back to
                previousView ?: return false
                previousView.setText(null)
                previousView.requestFocus()
                // Returning true consumes the delete so the focused box does not also handle it.
                return true
            }
        }
        // Any other key is left to the EditText's normal handling.
        return false
    }
}
