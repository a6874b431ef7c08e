/*
 * Groups the button styles a theme exposes with their shared view attributes, and findStyle picks
 * one of them by int id.
 */
package de.galsator.endiosone.foundation.theme.domain.style.button

import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.known.KnownButtonStyle

interface ButtonStyles {
    val attributes: ViewAttributes

    val transparent: ButtonStyle
    val fillRoundedCorners: ButtonStyle
    val strokeRoundedCorners: ButtonStyle
    val strokeRound: ButtonStyle
    val icon: ButtonStyle
    val extendedFloatingAction: ButtonStyle

    /**
     * The id is meant to be one of the KnownButtonStyle constants, 0 to 4.
     */
    fun findStyle(@KnownButtonStyle styleId: Int): ButtonStyle
}
