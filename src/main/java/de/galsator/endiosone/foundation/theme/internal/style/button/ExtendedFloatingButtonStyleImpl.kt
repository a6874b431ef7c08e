/*
 * Styles an ExtendedFloatingActionButton from the view attributes, filling the background tint
 * from the enabled and disabled colors and the text, size, typeface and icon tint from the
 * attributes' font. Any exception thrown along the way is caught and returned as an Error result
 * instead of propagating.
 */
package de.galsator.endiosone.foundation.theme.internal.style.button

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.Button

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.common.result.OneResult.Error
import de.galsator.endiosone.foundation.common.result.OneResult.Success
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.button.ButtonStyle

internal class ExtendedFloatingButtonStyleImpl(
    override val attributes: ViewAttributes
) : ButtonStyle {

    /**
     * This method attempts to apply this style instance to the specified button
     * to create the look and feel.
     *
     * @param view the button to apply styling to.
     */
    override fun applyTo(view: Button): OneResult<Boolean> {
        return try {
            // A plain Button that is not an ExtendedFloatingActionButton fails this cast, and the
            // ClassCastException ends in the Error result.
            val button = view as ExtendedFloatingActionButton
            // Missing color attributes fall back to 0, which as an ARGB int is fully transparent.
            tintBackground(button,
                attributes.colorsState?.enabledColor ?: 0,
                attributes.colorsState?.disabledColor ?: 0)
            button.isAllCaps = true
            attributes.font?.apply {
                button.setTextColor(textColor)
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSP)
                button.setTypeface(typeFace, Typeface.NORMAL)
                // The text color is forced non-null here, so a font without a text color ends in
                // the Error result after the earlier setters have already changed the button.
                button.iconTint = ColorStateList.valueOf(this.textColor!!)
            }
            Success(true)
        } catch (e: Exception) {
            Error(e, "FloatingButtonStyleImpl is not applicable to $view: $attributes")
        }
    }

    private fun tintBackground(button: ExtendedFloatingActionButton, colorEnabled: Int, colorDisabled: Int) {
        // State sets are matched in order and the first match wins: disabled, then enabled, then
        // the empty set as a catch-all that also resolves to the enabled color.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf()
            ),
            intArrayOf(
                colorDisabled,
                colorEnabled,
                colorEnabled
            )
        )
        button.backgroundTintList = colorStateList
    }
}
