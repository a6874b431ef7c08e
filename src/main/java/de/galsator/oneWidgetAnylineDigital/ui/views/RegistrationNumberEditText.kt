/*
 * Edits a three-character registration number split over three single-character boxes, which value
 * joins with an empty box read as "0". Each box gets a text watcher that moves focus forward once
 * it holds text. Each box also gets a key listener that, on delete in an empty box, clears the
 * previous box and moves back to it, and that empties a box before a typed character lands.
 * setupDefaultValues starts every box at "0" with focus and color handlers, and setupValues later
 * writes characters from the right.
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

class RegistrationNumberEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), KoinComponent {

    private val colors: Colors.Common by inject()

    private lateinit var firstValueEditText: AppCompatEditText
    private lateinit var secondValueEditText: AppCompatEditText
    private lateinit var thirdValueEditText: AppCompatEditText

    /**
     * Ordered first to third; value and setupValues depend on this order.
     */
    private val viewList: MutableList<AppCompatEditText> = mutableListOf()

    /**
     * For example, boxes "1", "" and "7" give "107".
     */
    val value: String get() = viewList.joinToString(separator = "",  transform = { getStringText(it) })

    init {
        inflate(context, R.layout.view_anyline_digital_registration_number, this)

        firstValueEditText = findViewById(R.id.view_anyline_digital_registration_number_first)
        secondValueEditText = findViewById(R.id.view_anyline_digital_registration_number_second)
        thirdValueEditText = findViewById(R.id.view_anyline_digital_registration_number_third)
        viewList.add(firstValueEditText)
        viewList.add(secondValueEditText)
        viewList.add(thirdValueEditText)
        setupDefaultValues()
    }

    fun setupValues(valueString: String) {
        val valueStringReversed = valueString.reversed()
        // For example, "42" reversed is "24", which puts "2" in the third box and "4" in the
        // second. With "12345" only the last three characters land, giving "3", "4", "5" from
        // first to third.
        viewList.reversed().forEachIndexed { index, view ->
            ThemeComponent.styles.text.headline1.applyTo(view)

            // Digits are filled from the right; missing leading digits keep their current text
            if (index < valueStringReversed.length) {
                view.setText(valueStringReversed[index].toString())
            }
        }
        // Each setText fires the box's text watcher, which moves focus to the next box, so focus
        // is cleared afterwards to leave no box selected.
        viewList.forEach {
            it.clearFocus()
        }
    }

    private fun setupDefaultValues() {
        viewList.forEach { view ->
            view.setText(DEFAULT_VALUE)
            view.background.colorFilter = colors.secondary.toColorFilter()

            // Passes the touch to the box's own handling, then puts the cursor at the end;
            // returning true marks the event as consumed.
            view.setOnTouchListener { v, event ->
                v.onTouchEvent(event)
                (v as AppCompatEditText).apply { setSelection(text?.length ?: 0) }

                return@setOnTouchListener true
            }

            // The focused box shows the primary color with the cursor at the end; a box that loses
            // focus turns white.
            view.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    (v as AppCompatEditText).apply {
                        setSelection(text?.length ?: 0)
                        setTextColor(colors.primary)
                    }
                } else (v as AppCompatEditText).setTextColor(Color.WHITE)
            }
        }

        // Watchers are attached only after the default text is set, so filling the boxes with "0"
        // above moves no focus.
        addTextChangeListeners()
        addKeyListeners()

        requestFocus()
        isFocusableInTouchMode = true
    }

    private fun addTextChangeListeners() {
        addTextChangeListenersWithNextView(
            currentView = firstValueEditText,
            nextView = secondValueEditText
        )
        addTextChangeListenersWithNextView(
            currentView = secondValueEditText,
            nextView = thirdValueEditText
        )
        addTextChangeListenersWithNextView(
            currentView = thirdValueEditText,
            nextView = null
        )
    }

    private fun addKeyListeners() {
        addKeyListenerWithPreviousView(
            currentView = firstValueEditText,
            previousView = null
        )
        addKeyListenerWithPreviousView(
            currentView = secondValueEditText,
            previousView = firstValueEditText
        )
        addKeyListenerWithPreviousView(
            currentView = thirdValueEditText,
            previousView = secondValueEditText
        )
    }

    private fun addKeyListenerWithPreviousView(currentView: AppCompatEditText, previousView: AppCompatEditText?) {
        currentView.setOnKeyListener(GenericKeyEvent(currentView, previousView))
    }

    private fun addTextChangeListenersWithNextView(currentView: AppCompatEditText, nextView: AppCompatEditText?) {
        currentView.addTextChangedListener(GenericTextWatcher(currentView, nextView))
    }

    private fun getStringText(currentView: AppCompatEditText): String {
        return if (currentView.text.isNullOrEmpty()) DEFAULT_VALUE else currentView.text.toString()
    }

    private class GenericTextWatcher(
        private val currentView: AppCompatEditText,
        private val nextView: AppCompatEditText?
    ) : TextWatcher {

        /**
         * Only non-empty text advances focus; the third box has no next view and keeps focus.
         */
        override fun afterTextChanged(editable: Editable) {
            when {
                currentView.text.isNullOrEmpty() -> { }
                else -> nextView?.requestFocus()
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

    }

    private class GenericKeyEvent(
        private val currentView: AppCompatEditText,
        private val previousView: AppCompatEditText?
    ) : View.OnKeyListener {

        override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
            when(event!!.action) {
                KeyEvent.ACTION_DOWN -> {
                    if(keyCode == KeyEvent.KEYCODE_DEL) {
                        // The first box has no previous box, so delete there falls through to
                        // normal handling; for the other boxes addKeyListeners supplies
                        // previousView.
                        if(currentView.id != R.id.view_anyline_digital_registration_number_first) {
                            // Delete in an empty box clears the previous box and moves focus to
                            // it, and true consumes the key. For example, delete in an empty third
                            // box empties the second box and focuses it.
                            if(currentView.text.isNullOrEmpty()) {
                                previousView!!.setText(null)
                                previousView.requestFocus()
                                return true
                            }
                        }
                    } else if (event.isPrintingKey) {
                        // A typed character empties the box before the key reaches it, so a box
                        // keeps only the newly typed character. Returning false lets the key through.
                        currentView.text?.clear()
                    }
                }
            }
            // Other keys, and delete in a non-empty box, go on to the box's own handling.
            return false
        }

    }

    companion object {
        /**
         * Shown in each box at start and substituted for an empty box in value.
         */
        private const val DEFAULT_VALUE: String = "0"
    }

}
