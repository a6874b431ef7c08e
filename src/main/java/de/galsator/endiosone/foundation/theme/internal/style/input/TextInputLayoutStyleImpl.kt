/*
 * Styles a Material TextInputLayout by using the tertiary color for the box stroke and background,
 * the secondary color for both icons, and the regular typeface. It then derives the two hint
 * colors from the box background it has just set. The background must therefore be set before the
 * hint colors are chosen.
 */
package de.galsator.endiosone.foundation.theme.internal.style.input

import android.content.res.ColorStateList

import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputLayout

import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.common.result.OneResult.Error
import de.galsator.endiosone.foundation.common.result.OneResult.Success
import de.galsator.endiosone.foundation.theme.R
import de.galsator.endiosone.foundation.theme.domain.attr.AppAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.CommonAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.color.isDark
import de.galsator.endiosone.foundation.theme.domain.style.input.TextInputLayoutStyle

internal class TextInputLayoutStyleImpl(
    private val appAttributes: AppAttributes,
    private val commonAttributes: CommonAttributes,
    override val attributes: ViewAttributes
) : TextInputLayoutStyle {

    /**
     * This method attempts to apply this style instance to the specified input text layout style
     * to create the look and feel.
     *
     * @param view the input text layout to apply styling to.
     */
    override fun applyTo(view: TextInputLayout): OneResult<Boolean> {
        return try {
            // The stroke and the background share the same color, so the outline blends into the
            // filled box.
            view.boxStrokeColor = commonAttributes.colors.tertiary
            view.setBoxBackgroundColor(commonAttributes.colors.tertiary)
            // One tint list instance is shared by the start icon and the end icon.
            val iconTint = ColorStateList.valueOf(commonAttributes.colors.secondary)
            view.setStartIconTintList(iconTint)
            view.setEndIconTintList(iconTint)
            view.typeface = commonAttributes.typefaceCache.fontRegular
            // The box background color is read back here after being set above, so the hint color
            // follows the tertiary color: a dark box gets the dark hint resource and any other box
            // gets the light one.
            val hintTextColor = ContextCompat.getColor(
                view.context,
                when {
                    view.boxBackgroundColor.isDark() -> R.color.hint_color_input_dark
                    else -> R.color.hint_color_input_light
                }
            )
            val defaultHintColor = ContextCompat.getColor(
                view.context,
                when {
                    view.boxBackgroundColor.isDark() -> R.color.hint_default_color_input_dark
                    else -> R.color.hint_default_color_input_light
                }
            )
            // In TextInputLayout, the default hint color is used while the field is not focused,
            // and hintTextColor is used for the focused, floating hint.
            view.defaultHintTextColor = ColorStateList.valueOf(defaultHintColor)
            view.hintTextColor = ColorStateList.valueOf(hintTextColor)
            Success(true)
        } catch (e: Exception) {
            Error(e, "TextInputLayoutStyle is not applicable to $view: $attributes")
        }
    }
}
