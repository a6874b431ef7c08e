/*
 * Models the colors a view uses for active, inactive, enabled and disabled states. Both factories
 * set only active and inactive, so enabled always equals active and disabled equals inactive.
 */
package de.galsator.endiosone.foundation.theme.internal.attr.color

import android.graphics.Color
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.attr.color.parseColor

/**
 * Domain model for a themed view containing the different view colors for a state
 */
data class StateColorsImpl(
    override val activeColor: Int,
    override val inactiveColor: Int,
    override val enabledColor: Int = activeColor,
    override val disabledColor: Int = inactiveColor,
) : Colors.State {

    /** Factory methods */
    companion object {

        /**
         * The fallback is white for active and enabled, and gray for inactive and disabled.
         */
        val DEFAULT = StateColorsImpl(activeColor = Color.WHITE, inactiveColor = Color.GRAY)

        fun instance(
            activeColor: Int,
            inactiveColor: Int,
        ) = StateColorsImpl(activeColor = activeColor, inactiveColor = inactiveColor)

        /**
         * Each string is parsed with the matching DEFAULT color as its fallback before the Int
         * overload builds the instance.
         */
        fun instance(
            activeColor: String?,
            inactiveColor: String?,
        ) = instance(
            activeColor = parseColor(activeColor, DEFAULT.activeColor),
            inactiveColor = parseColor(inactiveColor, DEFAULT.inactiveColor),
        )

    }
}
