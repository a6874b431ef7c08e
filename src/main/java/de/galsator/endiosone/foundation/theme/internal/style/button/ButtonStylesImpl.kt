package de.galsator.endiosone.foundation.theme.internal.style.button

import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.button.ButtonStyle
import de.galsator.endiosone.foundation.theme.domain.style.button.ButtonStyles

/**
 * Each property is one ButtonStyleImpl built at construction and shared by every caller. The ids
 * match ButtonStyleImpl's buttonStyle values.
 */
internal class ButtonStylesImpl(
    override val attributes: ViewAttributes
) : ButtonStyles {

    override val transparent =
        ButtonStyleImpl(attributes = attributes, buttonStyle = 0)

    override val fillRoundedCorners =
        ButtonStyleImpl(attributes = attributes, buttonStyle = 1)

    override val strokeRoundedCorners =
        ButtonStyleImpl(attributes = attributes, buttonStyle = 2)

    override val strokeRound =
        ButtonStyleImpl(attributes = attributes, buttonStyle = 3)

    override val icon =
        ButtonStyleImpl(attributes = attributes, buttonStyle = 4)

    override val extendedFloatingAction =
        ExtendedFloatingButtonStyleImpl(attributes = attributes)

    /**
     * Unknown ids, including negative ones, fall back to fillRoundedCorners instead of failing.
     * extendedFloatingAction cannot be found by id.
     */
    override fun findStyle(styleId: Int): ButtonStyle {
        return when (styleId) {
            0 -> transparent
            1 -> fillRoundedCorners
            2 -> strokeRoundedCorners
            3 -> strokeRound
            4 -> icon
            else -> fillRoundedCorners
        }
    }
}
