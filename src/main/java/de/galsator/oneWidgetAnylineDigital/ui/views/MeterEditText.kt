/*
 * Shows a meter reading as seven edit fields inflated from a layout, each starting at "0". A digit
 * key clears the field so the new digit replaces the old one, and once the field has text its
 * watcher moves focus to the next field. Delete in an empty field clears and focuses the previous
 * one. setupValues fills the fields right-aligned from a string, and getValue joins them back, so
 * the order of the adds in init fixes both.
 */
package de.galsator.oneWidgetAnylineDigital.ui.views

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.utils.toColorFilter
import de.galsator.oneWidgetAnylineDigital.R
import org.koin.core.KoinComponent
import org.koin.core.inject

class MeterEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), KoinComponent {

    companion object {
        private const val DEFAULT_VALUE = "0"
    }

    /**
     * The colors are injected lazily but first read in setupDefaultValues during init, so a
     * Colors.Common binding must exist before this view is constructed.
     */
    private val colors: Colors.Common by inject()

    /**
     * Holds the fields left to right, and every loop in this class relies on that order for the
     * digit positions.
     */
    private val viewList: MutableList<AppCompatEditText> = mutableListOf()
    private lateinit var firstValueEditText: AppCompatEditText
    private lateinit var secondValueEditText: AppCompatEditText
    private lateinit var thirdValueEditText: AppCompatEditText
    private lateinit var fourthValueEditText: AppCompatEditText
    private lateinit var fifthValueEditText: AppCompatEditText
    private lateinit var sixthValueEditText: AppCompatEditText
    private lateinit var seventhValueEditText: AppCompatEditText

    init {
        inflate(context, R.layout.view_anyline_digital_meter_value, this)
        firstValueEditText = findViewById(R.id.view_anyline_digital_value_first)
        secondValueEditText = findViewById(R.id.view_anyline_digital_value_second)
        thirdValueEditText = findViewById(R.id.view_anyline_digital_value_third)
        fourthValueEditText = findViewById(R.id.view_anyline_digital_value_fourth)
        fifthValueEditText = findViewById(R.id.view_anyline_digital_value_fifth)
        sixthValueEditText = findViewById(R.id.view_anyline_digital_value_sixth)
        seventhValueEditText = findViewById(R.id.view_anyline_digital_value_seventh)
        viewList.add(firstValueEditText)
        viewList.add(secondValueEditText)
        viewList.add(thirdValueEditText)
        viewList.add(fourthValueEditText)
        viewList.add(fifthValueEditText)
        viewList.add(sixthValueEditText)
        viewList.add(seventhValueEditText)
        setupDefaultValues()
    }

    /**
     * Fills digits from the right. With "4213", the reversed "3124" puts 3 in the seventh field, 1
     * in the sixth, 2 in the fifth and 4 in the fourth, while the first three keep their old text.
     * Characters beyond seven are dropped from the left. Each setText fires that field's watcher,
     * which moves focus forward, so focus is cleared at the end.
     */
    fun setupValues(valueString: String) {
        val reversedValueString = valueString.reversed()
        val reversedViewList: List<AppCompatEditText> = viewList.reversed()
        reversedViewList.forEachIndexed { index, view ->
            ThemeComponent.styles.text.headline1.applyTo(view)
            if (index < reversedValueString.length) {
                view.setText(reversedValueString[index].toString())
            }
        }
        viewList.forEach { it.clearFocus() }
    }

    /**
     * An empty field counts as "0", so the result always has at least seven characters.
     */
    fun getValue(): String = viewList.joinToString("") { getStringText(it) }

    /**
     * Runs once from init, after viewList is filled, and tints each field's background with the
     * secondary color.
     */
    private fun setupDefaultValues() {
        for (currentView in viewList) {
            currentView.setText(DEFAULT_VALUE)
            currentView.background.setColorFilter(colors.secondary.toColorFilter())
            // Lets the field process the touch itself, then puts the cursor at the end of the text
            // and returns true to consume the event.
            currentView.setOnTouchListener { v, event ->
                v.onTouchEvent(event)
                (v as AppCompatEditText).let { view -> view.setSelection(view.text?.length ?: 0) }
                true
            }
            currentView.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    (view as AppCompatEditText).let {
                        it.setSelection(it.text?.length ?: 0)
                        it.setTextColor(colors.primary)
                    }
                } else {
                    (view as AppCompatEditText).setTextColor(Color.WHITE)
                }
            }
        }
        // The watchers are attached only after the default "0" is set, so that initial text does
        // not trigger focus jumps.
        addTextChangeListeners()
        addKeyListeners()
        requestFocus()
        isFocusableInTouchMode = true
    }

    /**
     * The seventh field has no next field, so focus stays there after its digit.
     */
    private fun addTextChangeListeners() {
        addTextChangeListenersWithNextView(firstValueEditText, secondValueEditText)
        addTextChangeListenersWithNextView(secondValueEditText, thirdValueEditText)
        addTextChangeListenersWithNextView(thirdValueEditText, fourthValueEditText)
        addTextChangeListenersWithNextView(fourthValueEditText, fifthValueEditText)
        addTextChangeListenersWithNextView(fifthValueEditText, sixthValueEditText)
        addTextChangeListenersWithNextView(sixthValueEditText, seventhValueEditText)
        addTextChangeListenersWithNextView(seventhValueEditText, null)
    }

    private fun addKeyListeners() {
        // The first field gets a null previous field; GenericKeyEvent matches it by id and skips
        // delete handling, so that null is never dereferenced.
        addKeyListenerWithPreviousView(firstValueEditText, null)
        addKeyListenerWithPreviousView(secondValueEditText, firstValueEditText)
        addKeyListenerWithPreviousView(thirdValueEditText, secondValueEditText)
        addKeyListenerWithPreviousView(fourthValueEditText, thirdValueEditText)
        addKeyListenerWithPreviousView(fifthValueEditText, fourthValueEditText)
        addKeyListenerWithPreviousView(sixthValueEditText, fifthValueEditText)
        addKeyListenerWithPreviousView(seventhValueEditText, sixthValueEditText)
    }

    private fun addKeyListenerWithPreviousView(
        currentView: AppCompatEditText,
        previousView: AppCompatEditText?
    ) {
        currentView.setOnKeyListener(GenericKeyEvent(currentView, previousView))
    }

    private fun addTextChangeListenersWithNextView(
        currentView: AppCompatEditText,
        nextView: AppCompatEditText?
    ) {
        currentView.addTextChangedListener(GenericTextWatcher(currentView, nextView))
    }

    /**
     * Null or empty text becomes "0", so getValue keeps every position.
     */
    private fun getStringText(view: AppCompatEditText) : String =
        (if (view.text.isNullOrEmpty()) DEFAULT_VALUE else view.text).toString()

    private class GenericTextWatcher(
        private val currentView: AppCompatEditText,
        private val nextView: AppCompatEditText?
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Ignore
        }
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Ignore
        }
        override fun afterTextChanged(editable: Editable) {
            // Checks the field's own text, not the editable, and moves focus on any non-empty
            // result, including text written by setupValues.
            if (currentView.text.isNullOrEmpty().not()) {
                nextView?.requestFocus()
            }
        }
    }

    private class GenericKeyEvent(
        private val currentView: AppCompatEditText,
        private val previousView: AppCompatEditText?
    ) : View.OnKeyListener {

        private val availableKeyCodes: List<Int> = listOf(
            KeyEvent.KEYCODE_0,
            KeyEvent.KEYCODE_1,
            KeyEvent.KEYCODE_2,
            KeyEvent.KEYCODE_3,
            KeyEvent.KEYCODE_4,
            KeyEvent.KEYCODE_5,
            KeyEvent.KEYCODE_6,
            KeyEvent.KEYCODE_7,
            KeyEvent.KEYCODE_8,
            KeyEvent.KEYCODE_9
        )

        /**
         * The event is assumed non-null. On key down, delete in an empty field clears the previous
         * field and focuses it. A digit key first clears the current field, so the typed
         * digit replaces the old one. Returning false leaves the key to the field's own
         * handling.
         */
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (event!!.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (currentView.id != R.id.view_anyline_digital_value_first) {
                        if (currentView.text.isNullOrEmpty()) {
                            // Clearing the previous field fires its watcher, but its text is now
                            // empty, so focus is not pushed forward again.
                            previousView!!.setText(null)
                            previousView.requestFocus()
                            return true
                        }
                    }
                } else if (keyCode in availableKeyCodes) {
                    currentView.text?.clear()
                }
            }
            return false
        }
    }
}
