/*
 * Styles a Switch: thumb and track share one ColorStateList keyed to the theme's secondary color.
 * Text size and the regular typeface come from the font entry chosen by type. Unlike the radio
 * button style, text color is left untouched. Failures are caught and returned as OneResult.Error.
 */
package de.galsator.endiosone.foundation.theme.internal.style.switch_

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.Switch

import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.publicservice.theme.attr.font.Font
import de.galsator.endiosone.foundation.theme.domain.attr.CommonAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.color.parseColor
import de.galsator.endiosone.foundation.theme.domain.style.switch_.SwitchStyle
import de.galsator.endiosone.foundation.theme.internal.attr.font.FontImpl

internal class SwitchStyleImpl(
    private val commonAttributes: CommonAttributes,
    override val attributes: ViewAttributes,
    type: String = "body"
) : SwitchStyle {

    /**
     * Resolved once per instance; a type not found in fonts uses FontImpl.DEFAULT.
     */
    private val fontAttrs: Font = commonAttributes.fonts[type] ?: FontImpl.DEFAULT

    override fun applyTo(view: Switch) = try {
        view.setColors(
            commonAttributes.colors.secondary
        )
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontAttrs.textSizeSP)
        view.setTypeface(commonAttributes.typefaceCache.fontRegular, Typeface.NORMAL)

        OneResult.Success(true)
    } catch (e: Exception) {
        OneResult.Error(e, "SwitchStyle is not applicable to $view: $attributes")
    }

    private fun Switch.setColors(checked: Int) {
        // The first matching state set wins, so the order matters. A disabled switch takes the
        // first color even when checked, an enabled checked switch takes checked, and an enabled
        // unchecked switch hits the empty catch-all set. Each parseColor call is given Color.BLACK
        // as its fallback argument.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_checked),
                intArrayOf()
            ),
            intArrayOf(
                parseColor("#ff424242", Color.BLACK),
                checked,
                parseColor("#ff757575", Color.BLACK)
            )
        )

        thumbTintList = colorStateList
        // The track reuses the thumb's list, so both always show the same color for a given state.
        trackTintList = colorStateList
    }
}
