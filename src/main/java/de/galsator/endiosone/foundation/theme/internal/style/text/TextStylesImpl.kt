package de.galsator.endiosone.foundation.theme.internal.style.text

import de.galsator.endiosone.foundation.theme.domain.attr.CommonAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.known.BODY
import de.galsator.endiosone.foundation.theme.domain.style.known.HEADLINE1
import de.galsator.endiosone.foundation.theme.domain.style.known.HEADLINE2
import de.galsator.endiosone.foundation.theme.domain.style.known.HEADLINE3
import de.galsator.endiosone.foundation.theme.domain.style.known.HEADLINE4
import de.galsator.endiosone.foundation.theme.domain.style.known.LINK
import de.galsator.endiosone.foundation.theme.domain.style.known.NOTE
import de.galsator.endiosone.foundation.theme.domain.style.known.SUBLINE1
import de.galsator.endiosone.foundation.theme.domain.style.known.SUBLINE2
import de.galsator.endiosone.foundation.theme.domain.style.text.TextStyle
import de.galsator.endiosone.foundation.theme.domain.style.text.TextStyles

/**
 * Implementation of the [TextStyles] interface based on the Android's default TextView widget.
 * @see TextStyles
 * @see TextStyle
 * @see TextView
 */
internal class TextStylesImpl(
    commonAttributes: CommonAttributes,
    override val attributes: ViewAttributes,
) : TextStyles {

    /**
     * Each type string must match a key in commonAttributes.fonts; otherwise that style uses the
     * default font.
     */
    override val headline1 = TextStyleImpl(commonAttributes, "headline1")
    override val headline2 = TextStyleImpl(commonAttributes, "headline2")
    override val headline3 = TextStyleImpl(commonAttributes, "headline3")
    override val headline4 = TextStyleImpl(commonAttributes, "headline4")
    override val subline1 = TextStyleImpl(commonAttributes, "subline1")
    override val subline2 = TextStyleImpl(commonAttributes, "subline2")
    override val body = TextStyleImpl(commonAttributes, "body")
    override val note = TextStyleImpl(commonAttributes, "note")
    override val link = TextStyleImpl(commonAttributes, "link")

    // Style ids mapped to their styles
    private val allStyles: Map<Int, TextStyleImpl> =
        mapOf(
            HEADLINE1 to headline1,
            HEADLINE2 to headline2,
            HEADLINE3 to headline3,
            HEADLINE4 to headline4,
            SUBLINE1 to subline1,
            SUBLINE2 to subline2,
            BODY to body,
            NOTE to note,
            LINK to link,
        )

    /**
     * Returns the style implementation for the given identifier.
     *
     * @param styleId The identifier of the style to return.
     * @return The style for the given identifier.
     */
    override fun findStyle(styleId: Int): TextStyle {
        // Ids outside 0 to 8 fall back to body.
        return allStyles[styleId] ?: body
    }

    /**
     * Returns the style implementation for the given identifier.
     *
     * @param textStyle The identifier of the style to return.
     * @return The style for the given identifier.
     */
    override fun findStyle(textStyle: String): TextStyle {
        // Exact, case-sensitive match on the type string; an unknown name returns body.
        return allStyles.values.firstOrNull { it.type == textStyle } ?: body
    }
}
