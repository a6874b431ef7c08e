package de.galsator.endiosone.foundation.theme.internal.style.radiobutton

import de.galsator.endiosone.foundation.theme.domain.attr.CommonAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.radiobutton.RadioButtonStyle
import de.galsator.endiosone.foundation.theme.domain.style.radiobutton.RadioButtonStyles

/**
 * Both styles are built once per instance, sharing the same attributes and the "body" font.
 */
internal class RadioButtonStylesImpl(
    commonAttributes: CommonAttributes,
    override val attributes: ViewAttributes
) : RadioButtonStyles {

    // style id 0 = standard
    override val standard = RadioButtonStyleImpl(
        commonAttributes,
        attributes,
        type = "body",
        0
    )

    // style id 1 = round
    override val round = RadioButtonStyleImpl(
        commonAttributes,
        attributes,
        type = "body",
        1
    )

    /**
     * Ids other than 0 and 1 fall back to standard, so the lookup never fails.
     */
    override fun findStyle(styleId: Int): RadioButtonStyle = when(styleId) {
        0 -> standard
        1 -> round
        else -> standard
    }
}
