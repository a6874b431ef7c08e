/*
 * Styles a RadioButton from the shared theme attributes. applyTo tints the button with the theme's
 * secondary color, then sets text size, regular typeface and text color from the font entry chosen
 * by type. The tint layout depends on radioButtonStyle, which setColors uses to pick one of two
 * ColorStateList shapes. Any exception is returned as OneResult.Error instead of being thrown.
 */
package de.galsator.endiosone.foundation.theme.internal.style.radiobutton

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.RadioButton

import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.publicservice.theme.attr.font.Font
import de.galsator.endiosone.foundation.theme.domain.attr.CommonAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.known.RADIO_BUTTON_ROUND
import de.galsator.endiosone.foundation.theme.domain.style.radiobutton.RadioButtonStyle
import de.galsator.endiosone.foundation.theme.internal.attr.font.FontImpl
import de.galsator.endiosone.foundation.views.utils.setStrokeRound

internal class RadioButtonStyleImpl(
    private val commonAttributes: CommonAttributes,
    override val attributes: ViewAttributes,
    type: String = "body",
    private val radioButtonStyle: Int
) : RadioButtonStyle {

    /**
     * Looked up once, when the style is built; a type missing from fonts falls back to
     * FontImpl.DEFAULT instead of failing.
     */
    private val fontAttrs: Font = commonAttributes.fonts[type] ?: FontImpl.DEFAULT

    /**
     * The steps run in order and are not undone on failure, so an exception in setTypeface leaves
     * the tint and text size already applied.
     */
    override fun applyTo(view: RadioButton) = try {
        view.setColors(
            commonAttributes.colors.secondary,
            Color.WHITE
        )
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontAttrs.textSizeSP)
        view.setTypeface(commonAttributes.typefaceCache.fontRegular, Typeface.NORMAL)
        view.setTextColor(fontAttrs.textColor)

        OneResult.Success(true)
    } catch (e: Exception) {
        OneResult.Error(e, "RadioButtonStyle is not applicable to $view: $attributes")
    }

    private fun RadioButton.setColors(checkedColor: Int, uncheckedColor: Int) {
        // ColorStateList uses the first state set that matches, in array order. For the round
        // style an unchecked button gets uncheckedColor (white here) and a checked one gets
        // checkedColor. Any other style id maps both the enabled set and the empty catch-all set
        // to checkedColor, so that tint never changes with checked state.
        val colorStateList = when (radioButtonStyle) {
            // 1 = round style
            RADIO_BUTTON_ROUND -> {
                ColorStateList(
                    arrayOf(
                        intArrayOf(-android.R.attr.state_checked),
                        intArrayOf(android.R.attr.state_checked)
                    ),
                    intArrayOf(uncheckedColor, checkedColor)
                ).apply { this@setColors.setStrokeRound() }
            }
            else -> ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf()
                ),
                intArrayOf(checkedColor, checkedColor)
            )
        }

        buttonTintList = colorStateList
        // The compound drawable gets the same list as the button, so both follow one tint.
        compoundDrawableTintList = buttonTintList
    }
}
