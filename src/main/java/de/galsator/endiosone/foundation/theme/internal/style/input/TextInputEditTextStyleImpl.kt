/*
 * Styles a Material TextInputEditText by tinting its cursor with the secondary color, setting the
 * regular typeface, and picking a dark or light input text color resource from how dark the
 * tertiary color is. Exceptions are caught and returned as an Error result.
 */
package de.galsator.endiosone.foundation.theme.internal.style.input

import android.content.res.ColorStateList
import android.os.Build

import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputEditText

import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.common.result.OneResult.Error
import de.galsator.endiosone.foundation.common.result.OneResult.Success
import de.galsator.endiosone.foundation.theme.R
import de.galsator.endiosone.foundation.theme.domain.attr.AppAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.CommonAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.color.isDark
import de.galsator.endiosone.foundation.theme.domain.style.input.TextInputEditTextStyle

internal class TextInputEditTextStyleImpl(
    private val appAttributes: AppAttributes,
    private val commonAttributes: CommonAttributes,
    override val attributes: ViewAttributes
) : TextInputEditTextStyle {

    /**
     * This method attempts to apply this style instance to the specified input text
     * to create the look and feel.
     *
     * @param view the input text to apply styling to.
     */
    override fun applyTo(view: TextInputEditText): OneResult<Boolean> {
        return try {
            val primaryTextColor = commonAttributes.colors.secondary
            // The text cursor drawable getter exists only from Android Q, so older devices keep
            // their default cursor color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val primaryCursorColor = ColorStateList.valueOf(primaryTextColor)
                view.textCursorDrawable?.setTintList(primaryCursorColor)
            }
            view.typeface = commonAttributes.typefaceCache.fontRegular
            // The text color follows the tertiary color, which TextInputLayoutStyleImpl uses as
            // the box background: a dark tertiary selects text_color_input_dark, and any other
            // selects text_color_input_light.
            val textColor = ContextCompat.getColor(
                view.context,
                when {
                    commonAttributes.colors.tertiary.isDark() -> R.color.text_color_input_dark
                    else -> R.color.text_color_input_light
                }
            )
            // A single-color list makes the text the same color in every state, including
            // disabled.
            view.setTextColor(ColorStateList.valueOf(textColor))
            Success(true)
        } catch (e: Exception) {
            Error(e, "TextInputEditTextStyle is not applicable to $view: $attributes")
        }
    }
}
