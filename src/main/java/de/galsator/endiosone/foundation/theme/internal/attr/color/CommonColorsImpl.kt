/*
 * Builds the four shared theme colors from an optional remote style. Each color is resolved on its
 * own, with the matching DEFAULT value as its fallback.
 */
package de.galsator.endiosone.foundation.theme.internal.attr.color

import android.graphics.Color
import de.galsator.endiosone.foundation.model.appconfig.style.StyleModel
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.attr.color.parseColor

/**
 * Domain model for a theme containing all defined dynamic color
 */
data class CommonColorsImpl(
    override val primary: Int,
    override val secondary: Int,
    override val tertiary: Int,
    override val shadow: Int,
) : Colors.Common {

    /** Factory methods */
    companion object {

        /**
         * The fallback palette: white primary, gray secondary, blue tertiary and gray shadow.
         */
        val DEFAULT = CommonColorsImpl(
            primary = Color.WHITE,
            secondary = Color.GRAY,
            tertiary = Color.BLUE,
            shadow = Color.GRAY,
        )

        /**
         * A null styleRemote sends null to all four parseColor calls together with their defaults.
         * If only primaryColor is set, the other three still receive their DEFAULT fallbacks.
         */
        fun instance(styleRemote: StyleModel?) = CommonColorsImpl(
            primary = parseColor(styleRemote?.primaryColor, DEFAULT.primary),
            secondary = parseColor(styleRemote?.secondaryColor, DEFAULT.secondary),
            tertiary = parseColor(styleRemote?.tertiaryColor, DEFAULT.tertiary),
            shadow = parseColor(styleRemote?.shadowColor, DEFAULT.shadow),

        )
    }
}
