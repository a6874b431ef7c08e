/*
 * Holds the two check box styles built from the same attributes and maps a style id to one of
 * them. Both instances are created once per CheckBoxStylesImpl and are returned as they are on
 * every lookup.
 */
package de.galsator.endiosone.foundation.theme.internal.style.checkbox

import de.galsator.endiosone.foundation.theme.domain.attr.CommonAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.checkbox.CheckBoxStyle
import de.galsator.endiosone.foundation.theme.domain.style.checkbox.CheckBoxStyles
import de.galsator.endiosone.foundation.theme.domain.style.known.CHECKBOX_STANDARD
import de.galsator.endiosone.foundation.theme.domain.style.known.CHECKBOX_STROKE_ROUND

internal class CheckBoxStylesImpl(
    commonAttributes: CommonAttributes,
    override val attributes: ViewAttributes
) : CheckBoxStyles {
    override val standard = CheckBoxStyleImpl(commonAttributes, attributes, checkBoxStyle = CHECKBOX_STANDARD)
    /**
     * The round stroke variant uses the "body" font, while standard uses the "headline3" default.
     */
    override val strokeRound = CheckBoxStyleImpl(commonAttributes, attributes, "body", checkBoxStyle = CHECKBOX_STROKE_ROUND)

    /**
     * An unknown style id does not fail; it falls back to the standard style.
     */
    override fun findStyle(styleId: Int): CheckBoxStyle {
        return when (styleId) {
            CHECKBOX_STANDARD -> standard
            CHECKBOX_STROKE_ROUND -> strokeRound
            else -> standard
        }
    }

}
