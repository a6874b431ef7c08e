/*
 * Styles a CheckBox from a named font in the common attributes, tinting the check mark by checked
 * state and choosing extra treatment by the style id given at construction. The applyTo method
 * calls setColors first and then sets the font size and typeface, so the text color set later only
 * for non-standard styles overrides the state colors from setColors.
 */
package de.galsator.endiosone.foundation.theme.internal.style.checkbox

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.widget.CheckBox

import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.common.result.OneResult.Error
import de.galsator.endiosone.foundation.common.result.OneResult.Success
import de.galsator.endiosone.foundation.publicservice.theme.attr.font.Font
import de.galsator.endiosone.foundation.theme.domain.attr.CommonAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.color.parseColor
import de.galsator.endiosone.foundation.theme.domain.style.checkbox.CheckBoxStyle
import de.galsator.endiosone.foundation.theme.domain.style.known.CHECKBOX_STANDARD
import de.galsator.endiosone.foundation.theme.domain.style.known.CHECKBOX_STROKE_ROUND
import de.galsator.endiosone.foundation.theme.internal.attr.font.FontImpl
import de.galsator.endiosone.foundation.views.utils.setStrokeRound

internal class CheckBoxStyleImpl(
    private val commonAttributes: CommonAttributes,
    override val attributes: ViewAttributes,
    type: String = "headline3",
    private val checkBoxStyle: Int
) : CheckBoxStyle {

    /**
     * The font is looked up once by the type key, "headline3" unless given, and an unknown key
     * falls back to FontImpl.DEFAULT.
     */
    private val fontAttrs: Font = commonAttributes.fonts[type] ?: FontImpl.DEFAULT

    /**
     * This method attempts to apply this style instance to the specified check box
     * to create the look and feel.
     *
     * @param view the check box to apply styling to.
     */
    override fun applyTo(view: CheckBox): OneResult<Boolean> {
        return try {
            // The font's text color becomes the checked tint and white the unchecked tint, and the
            // parsed constant is the unchecked text color. If that parse returns null, the
            // non-null assertion throws and the Error result is returned.
            setColors(view, fontAttrs.textColor, Color.WHITE, parseColor("#88FFFFFF")!!)
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontAttrs.textSizeSP)
            view.typeface = fontAttrs.typeFace
            // This runs after setColors, so it is skipped for style 0 to keep the checked and
            // unchecked text colors set there.
            if (checkBoxStyle != CHECKBOX_STANDARD) view.setTextColor(fontAttrs.textColor)
            Success(true)
        } catch (e: Exception) {
            Error(e, "CheckBoxStyle is not applicable to $view: $attributes")
        }
    }

    private fun setColors(checkBox: CheckBox, buttonTint: Int, textColor: Int, textColorUnchecked: Int) {
        // An unchecked box gets the textColor argument and a checked box gets buttonTint; with the
        // arguments from applyTo, that is white when unchecked and the font color when checked.
        checkBox.buttonTintList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            ),
            intArrayOf(
                textColor,
                buttonTint
            )
        )
        // Style ids other than these two get neither a stroke nor state text colors; only the
        // tints are set.
        when (checkBoxStyle) {
            CHECKBOX_STROKE_ROUND -> checkBox.setStrokeRound()
            CHECKBOX_STANDARD -> checkBox.setTextColor(
                ColorStateList(
                    arrayOf(
                        intArrayOf(-android.R.attr.state_checked),
                        intArrayOf(android.R.attr.state_checked)
                    ),
                    intArrayOf(
                        textColorUnchecked,
                        textColor
                    )
                )
            )
        }
        // Compound drawables share the button's tint list, so they change color with the checked
        // state too.
        checkBox.compoundDrawableTintList = checkBox.buttonTintList
    }

}
