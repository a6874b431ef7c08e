/*
 * Builds a meter reading input from seven fields, each holding one digit. Construction collects
 * the fields left to right in viewList, sets each to "0", then attaches listeners: a text watcher
 * moves focus forward once a field has text, and a key listener clears a field before a digit key
 * so the digit replaces it, or on delete in an empty field clears and focuses the previous one.
 * setupValues fills the fields right-aligned from a string, and getValue joins them back with "0"
 * for any empty field.
 */
package de.galsator.oneWidgetAnyline.ui.views

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.KeyEvent.ACTION_DOWN
import android.view.KeyEvent.KEYCODE_0
import android.view.KeyEvent.KEYCODE_1
import android.view.KeyEvent.KEYCODE_2
import android.view.KeyEvent.KEYCODE_3
import android.view.KeyEvent.KEYCODE_4
import android.view.KeyEvent.KEYCODE_5
import android.view.KeyEvent.KEYCODE_6
import android.view.KeyEvent.KEYCODE_7
import android.view.KeyEvent.KEYCODE_8
import android.view.KeyEvent.KEYCODE_9
import android.view.KeyEvent.KEYCODE_DEL
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatEditText

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.utils.toColorFilter
import de.galsator.oneWidgetAnyline.R

import org.koin.core.KoinComponent
import org.koin.core.inject

class MeterEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Fields in left-to-right order; setupValues walks it reversed and getValue joins it in this
     * order, so the order fixes which digit is which.
     */
    private val viewList = mutableListOf<AppCompatEditText>()

    private var firstValueEditText: AppCompatEditText
    private var secondValueEditText: AppCompatEditText
    private var thirdValueEditText: AppCompatEditText
    private var fourthValueEditText: AppCompatEditText
    private var fifthValueEditText: AppCompatEditText
    private var sixthValueEditText: AppCompatEditText
    private var seventhValueEditText: AppCompatEditText

    /**
     * Resolved lazily by Koin on first use, which happens in setupDefaultValues during init, so
     * Koin must already provide Colors.Common when this view is built.
     */
    private val colors: Colors.Common by inject()

    init {
        inflate(context, R.layout.view_anyline_values_layout, this)
        firstValueEditText = findViewById(R.id.view_anyline_value_first)
        secondValueEditText = findViewById(R.id.view_anyline_value_second)
        thirdValueEditText = findViewById(R.id.view_anyline_value_third)
        fourthValueEditText = findViewById(R.id.view_anyline_value_fourth)
        fifthValueEditText = findViewById(R.id.view_anyline_value_fifth)
        sixthValueEditText = findViewById(R.id.view_anyline_value_sixth)
        seventhValueEditText = findViewById(R.id.view_anyline_value_seventh)

        viewList.add(firstValueEditText)
        viewList.add(secondValueEditText)
        viewList.add(thirdValueEditText)
        viewList.add(fourthValueEditText)
        viewList.add(fifthValueEditText)
        viewList.add(sixthValueEditText)
        viewList.add(seventhValueEditText)

        setupDefaultValues()
    }

    // Digits are filled right-aligned: the last character goes into the last field
    fun setupValues(valueString: String) {
        // Example with "123": reversed it is "321", and the reversed list starts at the seventh
        // field, so seventh gets 3, sixth 2 and fifth 1, while the first four keep their current
        // text. Characters beyond seven from the right are ignored.
        val reverseString = valueString.reversed()
        viewList.reversed().forEachIndexed { index, editText ->
            ThemeComponent.styles.text.headline1.applyTo(editText)
            if (index < reverseString.length) {
                editText.setText(reverseString[index].toString())
            }
        }
        // Each setText fires the text watchers, which request focus on the next field, so focus is
        // cleared afterwards to leave no field focused.
        viewList.forEach {
            it.clearFocus()
        }
    }

    /**
     * Empty fields count as "0", e.g. fields 0,0,0,1,empty,2,5 read as "0001025".
     */
    fun getValue(): String = viewList.joinToString("") { getStringText(it) }

    private fun setupDefaultValues() {
        viewList.forEach {
            // Default text is set before the watchers are attached at the end of this method, so
            // it does not move focus.
            it.setText(DEFAULT_VALUE)
            it.background.setColorFilter(colors.secondary.toColorFilter())
            // The event still reaches the field's own handling, then the cursor is forced to the
            // end; returning true stops further handling of the event.
            it.setOnTouchListener { v, event ->
                v.onTouchEvent(event)
                (v as AppCompatEditText).setSelection(v.text?.length ?: 0)
                true
            }
            // The focused field shows its text in the primary color with the cursor at the end;
            // unfocused fields show white.
            it.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    (view as AppCompatEditText).setSelection(view.text?.length ?: 0)
                    view.setTextColor(colors.primary)
                } else {
                    (view as AppCompatEditText).setTextColor(Color.WHITE)
                }
            }

        }
        addTextChangeListeners()
        addKeyListeners()

        requestFocus()
        isFocusableInTouchMode = true;
    }

    private fun addTextChangeListeners() {
        addTextChangeListenersWithNextView(firstValueEditText, secondValueEditText)
        addTextChangeListenersWithNextView(secondValueEditText, thirdValueEditText)
        addTextChangeListenersWithNextView(thirdValueEditText, fourthValueEditText)
        addTextChangeListenersWithNextView(fourthValueEditText, fifthValueEditText)
        addTextChangeListenersWithNextView(fifthValueEditText, sixthValueEditText)
        addTextChangeListenersWithNextView(sixthValueEditText, seventhValueEditText)
        // The last field has no next view, so typing there keeps focus.
        addTextChangeListenersWithNextView(seventhValueEditText)
    }

    private fun addKeyListeners() {
        addKeyListenerWithPreviousView(firstValueEditText)
        addKeyListenerWithPreviousView(secondValueEditText, firstValueEditText)
        addKeyListenerWithPreviousView(thirdValueEditText, secondValueEditText)
        addKeyListenerWithPreviousView(fourthValueEditText, thirdValueEditText)
        addKeyListenerWithPreviousView(fifthValueEditText, fourthValueEditText)
        addKeyListenerWithPreviousView(sixthValueEditText, fifthValueEditText)
        addKeyListenerWithPreviousView(seventhValueEditText, sixthValueEditText)
    }

    private fun addKeyListenerWithPreviousView(currentView: AppCompatEditText, previousView: AppCompatEditText? = null) {
        currentView.setOnKeyListener(GenericKeyEvent(currentView, previousView))
    }

    private fun addTextChangeListenersWithNextView(currentView: AppCompatEditText, nextView: AppCompatEditText? = null) {
        currentView.addTextChangedListener(GenericTextWatcher(currentView, nextView))
    }

    /**
     * Null or empty text yields DEFAULT_VALUE, so getValue gets one entry per field.
     */
    private fun getStringText(editText: AppCompatEditText) = editText.text?.let { if (it.isEmpty()) DEFAULT_VALUE else it.toString() } ?: DEFAULT_VALUE

    companion object {
        /**
         * Used both as the initial text of every field and as the value read for empty fields.
         */
        private const val DEFAULT_VALUE = "0"
    }

    /**
     * Acts only on key-down events; returning false lets the field then process the key as usual.
     */
    private class GenericKeyEvent(private val currentView: AppCompatEditText, private val previousView: AppCompatEditText?) : View.OnKeyListener {
        private val availableKeyCodes = listOf(
            KEYCODE_0,
            KEYCODE_1,
            KEYCODE_2,
            KEYCODE_3,
            KEYCODE_4,
            KEYCODE_5,
            KEYCODE_6,
            KEYCODE_7,
            KEYCODE_8,
            KEYCODE_9
        )

        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (event!!.action == ACTION_DOWN) {
                when (keyCode) {
                    // Delete in an empty field other than the first clears the previous field,
                    // focuses it and consumes the key; e.g. with focus on an empty third field,
                    // delete empties the second and moves there. A field with text returns false
                    // and deletes its own character.
                    KEYCODE_DEL -> currentView.takeIf { it.id != R.id.view_anyline_value_first && it.text.isNullOrEmpty() }?.also {
                        previousView!!.let {
                            it.text = null
                            it.requestFocus()
                            return true
                        }
                    }
                    in availableKeyCodes -> currentView.text?.clear()
                }
            }
            return false
        }
    }

    private class GenericTextWatcher(private val currentView: AppCompatEditText, private val nextView: AppCompatEditText? = null) : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            // Only non-empty text advances focus, so the clear before a digit key or a delete does
            // not jump ahead.
            if (!currentView.text.isNullOrEmpty()) {
                nextView?.requestFocus()
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }
}
