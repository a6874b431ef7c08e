/*
 * Resolves a font by this style's type key from the common attributes and applies its color, SP
 * size and typeface to a TextView, together with the theme's secondary color for links. Any
 * failure is returned as an error result instead of being thrown.
 */
package de.galsator.endiosone.foundation.theme.internal.style.text

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView

import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.publicservice.theme.attr.font.Font
import de.galsator.endiosone.foundation.theme.domain.attr.CommonAttributes
import de.galsator.endiosone.foundation.theme.domain.style.text.TextStyle
import de.galsator.endiosone.foundation.theme.internal.attr.ViewAttributesImpl
import de.galsator.endiosone.foundation.theme.internal.attr.font.FontImpl

/**
 * Implementation of the [TextStyle] interface based on the Android's default TextView widget.
 * This style can be applied to a TextView.
 * @see TextStyles
 * @see TextView
 */
internal class TextStyleImpl(
    private val commonAttributes: CommonAttributes,
    val type: String,
) : TextStyle {

    /**
     * An unknown type key, such as "headline5", falls back to FontImpl.DEFAULT instead of failing.
     */
    private val fontAttrs: Font = commonAttributes.fonts[type] ?: FontImpl.DEFAULT

    /**
     * Built on first access and holds only the resolved font.
     */
    override val attributes: ViewAttributesImpl by lazy {
        ViewAttributesImpl(font = fontAttrs)
    }

    override fun applyTo(view: TextView): OneResult<Boolean> {
        return try {
            view.setTextColor(fontAttrs.textColor)
            // The SP unit matches textSizeSP, so the size follows the user's font scale.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontAttrs.textSizeSP)
            view.setTypeface(fontAttrs.typeFace, Typeface.NORMAL)
            // The link color comes from the theme colors, not from the font.
            view.setLinkTextColor(commonAttributes.colors.secondary)
            OneResult.Success(true)
        } catch (e: Exception) {
            OneResult.Error(e, "TextStyle is not applicable to $view: $commonAttributes")
        }
    }
}
