/*
 * Groups one ButtonStyleImpl per known style id, all built over the same ViewAttributes, and lets
 * callers look one up by id. The instances are created once at construction, so findStyle always
 * returns a shared style object rather than a new one. Any id outside the five known ones resolves
 * to the filled rounded-corner style.
 */
package de.galsator.endiosone.foundation.theme.internal.style.button

import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.button.ButtonStyle
import de.galsator.endiosone.foundation.theme.domain.style.button.ButtonStyles
import de.galsator.endiosone.foundation.theme.domain.style.known.FILL_ROUNDED_CORNERS
import de.galsator.endiosone.foundation.theme.domain.style.known.ICON
import de.galsator.endiosone.foundation.theme.domain.style.known.STROKE_ROUND
import de.galsator.endiosone.foundation.theme.domain.style.known.STROKE_ROUNDED_CORNERS
import de.galsator.endiosone.foundation.theme.domain.style.known.TRANSPARENT

internal class ButtonStylesImpl(
    override val attributes: ViewAttributes
) : ButtonStyles {

    override val transparent =
        ButtonStyleImpl(attributes = attributes, buttonStyle = TRANSPARENT)

    override val fillRoundedCorners =
        ButtonStyleImpl(attributes = attributes, buttonStyle = FILL_ROUNDED_CORNERS)

    override val strokeRoundedCorners =
        ButtonStyleImpl(attributes = attributes, buttonStyle = STROKE_ROUNDED_CORNERS)

    override val strokeRound =
        ButtonStyleImpl(attributes = attributes, buttonStyle = STROKE_ROUND)

    override val icon =
        ButtonStyleImpl(attributes = attributes, buttonStyle = ICON)

    /**
     * The extended floating action style has no id and cannot be reached through findStyle.
     */
    override val extendedFloatingAction =
        ExtendedFloatingButtonStyleImpl(attributes = attributes)

    /**
     * The fallback means an invalid or unset style id still styles the button as filled with
     * rounded corners. It never fails.
     */
    override fun findStyle(styleId: Int): ButtonStyle {
        return when (styleId) {
            TRANSPARENT -> transparent
            FILL_ROUNDED_CORNERS -> fillRoundedCorners
            STROKE_ROUNDED_CORNERS -> strokeRoundedCorners
            STROKE_ROUND -> strokeRound
            ICON -> icon
            else -> fillRoundedCorners
        }
    }
}
