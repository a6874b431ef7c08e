/*
 * Builds background colors as a gradient plus one solid color, always setting the solid color to
 * the gradient's first entry.
 */
package de.galsator.endiosone.foundation.theme.internal.attr.color

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.attr.color.parseColor

data class BackgroundColorsImpl(
    override val gradient: List<Int>,
    override val solid: Int,
) : Colors.Background {

    /** Factory methods */
    companion object {

        /**
         * The two-entry zero gradient is the fallback for absent or unusable color lists, and its
         * solid value is 0.
         */
        val DEFAULT = BackgroundColorsImpl(gradient = listOf(0, 0), solid = 0)

        /**
         * Colors that parseColor returns as null are dropped. If nothing is left, or the list is
         * null, the DEFAULT gradient [0, 0] is used, so first() never fails.
         */
        fun instance(colors: List<String>?) =
            (colors?.mapNotNull { parseColor(it) }?.ifEmpty { null } ?: DEFAULT.gradient)
                .let { gradient -> BackgroundColorsImpl(gradient = gradient, solid = gradient.first()) }

        /**
         * DEFAULT.solid is passed as the fallback, and the resulting Int goes to the one-color
         * overload below.
         */
        fun instance(color: String?) = instance(parseColor(color, DEFAULT.solid))
        fun instance(color: Int) = BackgroundColorsImpl(gradient = listOf(color), solid = color)
    }
}
