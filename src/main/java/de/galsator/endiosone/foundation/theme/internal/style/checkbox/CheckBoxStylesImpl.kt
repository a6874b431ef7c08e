package de.galsator.endiosone.foundation.theme.internal.style.checkbox

import de.galsator.endiosone.foundation.theme.domain.attr.CommonAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.checkbox.CheckBoxStyle
import de.galsator.endiosone.foundation.theme.domain.style.checkbox.CheckBoxStyles

internal class CheckBoxStylesImpl(
    commonAttributes: CommonAttributes,
    override val attributes: ViewAttributes
) : CheckBoxStyles {
    /**
     * standard uses the default "headline3" font and strokeRound uses "body".
     */
    override val standard = CheckBoxStyleImpl(commonAttributes, attributes, checkBoxStyle = 0)
    override val strokeRound = CheckBoxStyleImpl(commonAttributes, attributes, "body", checkBoxStyle = 1)

    /**
     * Unknown ids fall back to standard rather than failing.
     */
    override fun findStyle(styleId: Int): CheckBoxStyle {
        return when (styleId) {
            0 -> standard
            1 -> strokeRound
            else -> standard
        }
    }

}
