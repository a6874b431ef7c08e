/*
 * Builds a LinearLayout holding six single-character numeric fields and reads them back as one
 * string. During construction the shared background is tinted by focus state and each field is
 * created and added as a child. Only after all fields exist are the text watchers and key
 * listeners attached, because each listener is given its neighbours by child index. Entering a
 * character moves focus forward through DigitInputTextWatcher, and delete on an empty field clears
 * the previous field and focuses it through DigitInputKeyEvent. Colors and text styles come from
 * Koin injection, except in layout-editor preview, where resource colors and fixed white text are
 * used.
 */
package de.galsator.endiosone.foundation.auth.ui.resetpassword.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.view.children

import de.galsator.endiosone.foundation.auth.R
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Custom OneDigitInputView class derived from LinearLayout
 *
 * Can be used to get N numbers from the user
 *
 * @property numOfDigits number of digits
 * @property editTextPadding padding for EditText
 * @property editTextMargin margin for EditText
 * @property editTextLayoutParams layout parameters for EditText
 * @property editTextBackground background for EditText
 */
class OneDigitInputView
    @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : LinearLayout(
        context,
        attrs,
        defStyleAttr
    ), KoinComponent {

    // Also decides which field gets IME_ACTION_DONE: only the one at index numOfDigits - 1.
    val numOfDigits = 6
    private val editTextPadding =
        resources.getDimensionPixelSize(R.dimen.one_grid_unit)
    private val editTextMargin =
        resources.getDimensionPixelSize(R.dimen.half_grid_unit)
    // Every field shares this one LayoutParams instance, so its margins are set in init before any
    // field is added.
    private val editTextLayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.MATCH_PARENT
    )

    // Template drawable that is tinted once, then copied for each field in getEditText.
    private val editTextBackground: Drawable? =
        ContextCompat.getDrawable(
            context,
            R.drawable.one_background_digit_input
        )

    // The inject delegates resolve lazily, and in edit mode neither property is read, so the
    // preview does not need Koin.
    private val colors: Colors.Common by inject()
    private val styles: OneStyles by inject()

    init {
        editTextLayoutParams.marginStart = editTextMargin
        editTextLayoutParams.marginEnd = editTextMargin

        // Tints the template before getEditText copies it for each field.
        setEditTextBackground()
        for (i in 0 until numOfDigits) {
            addView(getEditText(i))
        }

        // Must follow the loop, since listeners look up neighbouring fields by child index.
        setTextWatchers()
    }

    private fun setEditTextBackground() {

        val primaryColor = if (isInEditMode) ContextCompat.getColor(
            context,
            R.color.colorPrimary
        ) else colors.primary

        val secondaryColor = if (isInEditMode) ContextCompat.getColor(
            context,
            R.color.colorSecondary
        ) else colors.secondary

        // A ColorStateList uses the first state set that matches, so a focused field gets the
        // primary color and every other field gets the secondary color.
        editTextBackground?.setTintList(
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_focused),
                    intArrayOf(-android.R.attr.state_focused)
                ),
                intArrayOf(
                    primaryColor,
                    secondaryColor
                )
            )
        )
    }

    private fun setTextWatchers() {

        // For i = 0, getChildAt(-1) returns null, so the first field has no previous view; for the
        // last index the next view is null, so focus stays put.
        for (i in 0 until childCount) {

            val previousEditText = getEditTextChild(i - 1)
            val editText: AppCompatEditText? = getEditTextChild(i)
            val nextEditText = getEditTextChild(i + 1)

            editText?.addTextChangedListener(
                DigitInputTextWatcher(editText, nextEditText)
            )

            editText?.setOnKeyListener(
                DigitInputKeyEvent(editText, previousEditText)
            )
        }
    }

    private fun getEditTextChild(index: Int): AppCompatEditText? {
        // The nullable cast lets an out-of-range null pass through, but a child that is not an
        // AppCompatEditText would throw.
        return getChildAt(index) as AppCompatEditText?
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun getEditText(index: Int): AppCompatEditText {

        return AppCompatEditText(context).apply {

            hint = "0"
            // With six digits, indices 0 to 4 get Next and index 5 gets Done.
            imeOptions = if (index < numOfDigits - 1) EditorInfo.IME_ACTION_NEXT else EditorInfo.IME_ACTION_DONE
            setPadding(
                editTextPadding,
                editTextPadding,
                editTextPadding,
                editTextPadding
            )
            // A mutated copy keeps each field's drawable state separate; if there is no constant
            // state, the shared template is used instead.
            background = editTextBackground?.constantState?.newDrawable()?.mutate() ?: editTextBackground
            gravity = Gravity.CENTER
            layoutParams = this@OneDigitInputView.editTextLayoutParams
            inputType = InputType.TYPE_CLASS_NUMBER
            // Limits each field to one character, so non-empty text in DigitInputTextWatcher means
            // exactly one digit was entered.
            filters = arrayOf(InputFilter.LengthFilter(1))
            maxLines = 1
            setLines(1)
            // Forwards the touch so normal handling still runs, then places the cursor after any
            // existing digit; returning true consumes the event.
            setOnTouchListener { v, event ->
                v.onTouchEvent(event)
                val editText = v as AppCompatEditText
                editText.setSelection(editText.text?.length ?: 0)
                true
            }
            setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) (v as AppCompatEditText).setSelection(v.text?.length ?: 0)
            }
            if (isInEditMode) {
                setHintTextColor(Color.WHITE)
                setTextColor(Color.WHITE)
                setTextSize(resources.getDimension(R.dimen.four_grid_unit))
            } else {

                styles.text.headline1.applyTo(this)
                setTextColor(
                    ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_focused),
                            intArrayOf(-android.R.attr.state_focused)
                        ),
                        intArrayOf(
                            colors.primary,
                            Color.WHITE
                        )
                    )
                )
            }
        }
    }

    fun getDigits(): String {

        var digits = ""

        // Concatenates fields in child order and empty fields add nothing, so "1", "", "3" gives
        // "13", shorter than numOfDigits.
        children.forEach { editText ->
            digits += (editText as EditText).text.toString()
        }

        return digits
    }
}
