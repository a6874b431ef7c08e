/*
 * Shows a meter reading as seven single-character edit fields, each starting at "0", and reads
 * them back as one string. setupValues writes a string into the fields right-aligned, and getValue
 * joins them left to right, putting "0" in place of any empty field. Focus moves by itself: a text
 * watcher on each field passes focus to the next field once it holds text. A key listener on each
 * field except the first sends a delete in an empty field back to the previous field, clearing it.
 * The seven field references must be assigned before setupDefaultValues runs, since the listeners
 * are wired to them by position.
 */
package de.galsator.oneWidgetAnylineErp.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.utils.toColorFilter
import de.galsator.oneWidgetAnylineErp.R
import org.koin.core.KoinComponent
import org.koin.core.inject

class MeterEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), KoinComponent {
    /**
     * Holds the seven fields in display order, first to last; setupValues, getValue and
     * setupDefaultValues all walk it, so this order fixes which character lands in which field.
     */
    private val viewList: MutableList<AppCompatEditText> = mutableListOf()
    /**
     * Resolved through Koin on first use in setupDefaultValues; its secondary color tints each
     * field background and its primary color marks the focused field's text.
     */
    private val colors: Colors.Common by inject()

    private var firstValueEditText: AppCompatEditText
    private var secondValueEditText: AppCompatEditText
    private var thirdValueEditText: AppCompatEditText
    private var fourthValueEditText: AppCompatEditText
    private var fifthValueEditText: AppCompatEditText
    private var sixthValueEditText: AppCompatEditText
    private var seventhValueEditText: AppCompatEditText

    init {
        inflate(context, R.layout.view_anyline_erp_values_layout, this)
        firstValueEditText = findViewById(R.id.view_anyline_erp_value_first)
        // Only the first field is styled here; setupValues later styles all seven.
        ThemeComponent.styles.text.headline1.applyTo(firstValueEditText)
        secondValueEditText = findViewById(R.id.view_anyline_erp_value_second)
        thirdValueEditText = findViewById(R.id.view_anyline_erp_value_third)
        fourthValueEditText = findViewById(R.id.view_anyline_erp_value_fourth)
        fifthValueEditText = findViewById(R.id.view_anyline_erp_value_fifth)
        sixthValueEditText = findViewById(R.id.view_anyline_erp_value_sixth)
        seventhValueEditText = findViewById(R.id.view_anyline_erp_value_seventh)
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
     * Example: "123" reversed is "321"; walking from the seventh field back, index 0 puts "3" in
     * the seventh, "2" in the sixth and "1" in the fifth, while the first four keep their current
     * text. Only the last seven characters of a longer string are shown.
     */
    fun setupValues(valueString: String) {
        // Fill the digits right-aligned: last character goes into the last field
        valueString
            .reversed()
            .let { reversedString ->
                viewList
                    .asReversed()
                    .forEachIndexed { index, view ->
                        ThemeComponent.styles.text.headline1.applyTo(view)
                        if (index < reversedString.length) {
                            view.setText(reversedString[index].toString())
                        }
                    }
            }
        // Each setText above fires that field's text watcher, which moves focus to the next field,
        // so focus is cleared from every field afterwards.
        for (view in viewList) {
            view.clearFocus()
        }
    }

    /**
     * Example: fields holding "1", "", "3" and then four "0" give "1030000".
     */
    fun getValue(): String = viewList.joinToString("") { view ->
        getStringText(view)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupDefaultValues() {
        for (view in viewList) {
            view.setText(DEFAULT_VALUE)
            view.background.colorFilter = colors.secondary.toColorFilter()
            // The listener runs the field's own touch handling first, then puts the cursor at the
            // end of the text, and returns true so the touch counts as consumed.
            view.setOnTouchListener { v: View, event: MotionEvent? ->
                v.onTouchEvent(event)
                v as AppCompatEditText
                v.setSelection(v.text?.length ?: 0)
                true
            }
            // A focused field shows its text in the primary color with the cursor at the end; a
            // field that loses focus turns its text white.
            view.setOnFocusChangeListener { v: View, hasFocus: Boolean ->
                if (hasFocus == true) {
                    val editText = v as AppCompatEditText
                    editText.let {
                        it.setSelection(it.text?.length ?: 0)
                        it.setTextColor(colors.primary)
                    }
                } else {
                    (v as AppCompatEditText).setTextColor(Color.WHITE)
                }
            }
        }
        // The watchers are added only after every field holds the default "0", so setting the
        // defaults does not move focus through the fields.
        addTextChangeListeners()
        addKeyListeners()
        requestFocus()
        isFocusableInTouchMode = true
    }

    /**
     * Chains each field to the one after it; the seventh gets null, so text entered there leaves
     * focus in place.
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

    /**
     * Chains each field to the one before it; the first gets null and is handled by its id check
     * in GenericKeyEvent.
     */
    private fun addKeyListeners() {
        addKeyListenerWithPreviousView(firstValueEditText, null)
        addKeyListenerWithPreviousView(secondValueEditText, firstValueEditText)
        addKeyListenerWithPreviousView(thirdValueEditText, secondValueEditText)
        addKeyListenerWithPreviousView(fourthValueEditText, thirdValueEditText)
        addKeyListenerWithPreviousView(fifthValueEditText, fourthValueEditText)
        addKeyListenerWithPreviousView(sixthValueEditText, fifthValueEditText)
        addKeyListenerWithPreviousView(seventhValueEditText, sixthValueEditText)
    }

    private fun addKeyListenerWithPreviousView(
        currentView: AppCompatEditText, previousView: AppCompatEditText?
    ) {
        currentView.setOnKeyListener(
            GenericKeyEvent(
                currentView,
                previousView
            )
        )
    }

    private fun addTextChangeListenersWithNextView(
        currentView: AppCompatEditText, nextView: AppCompatEditText?
    ) {
        currentView.addTextChangedListener(
            GenericTextWatcher(
                currentView,
                nextView
            )
        )
    }

    /**
     * An empty or null field reads as "0", so getValue never skips a field.
     */
    private fun getStringText(view: AppCompatEditText): String = if (view.text.isNullOrEmpty()) {
        DEFAULT_VALUE
    } else {
        view.text.toString()
    }

    /**
     * Acts only on key-down events; every other case returns false so the field still processes
     * the key normally.
     */
    private class GenericKeyEvent internal constructor(
        private val currentView: AppCompatEditText, private val previousView: AppCompatEditText?
    ) : View.OnKeyListener {
        @SuppressLint("SetTextI18n")
        override fun onKey(view: View?, keyCode: Int, keyEvent: KeyEvent?): Boolean = if (keyEvent!!.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // The first field has no previous field, so a delete there is always left to the
                // field itself.
                if (currentView.id == R.id.view_anyline_erp_value_first) {
                    false
                } else if (currentView.text.isNullOrEmpty()) {
                    // Deleting in an empty field clears and focuses the previous one
                    previousView!!.setText(null)
                    // Returning true consumes the delete, so the empty current field does not
                    // handle it as well.
                    previousView.requestFocus()
                    true
                } else {
                    false
                }
            } else {
                // A printing key empties the field before its character is inserted, so the
                // field ends up holding only that character.
                if (keyEvent.isPrintingKey) {
                    currentView.text?.clear()
                }
                false
            }
        } else {
            false
        }
    }

    /**
     * Moves focus forward whenever the watched field ends up holding text; a field that becomes
     * empty keeps focus.
     */
    private class GenericTextWatcher(
        private val currentView: AppCompatEditText, private val nextView: AppCompatEditText?
    ) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            // Intentionally left empty
        }

        override fun afterTextChanged(editable: Editable) {
            // When a printing key first clears the field, the text is empty here and focus stays;
            // inserting the typed character then fires this again and moves focus on.
            if (currentView.text.isNullOrEmpty().not()) {
                nextView?.requestFocus()
            }
        }
    }

    companion object {
        /**
         * Shown in every field at start and substituted for empty fields when the value is read.
         */
        private const val DEFAULT_VALUE = "0"
    }
}
