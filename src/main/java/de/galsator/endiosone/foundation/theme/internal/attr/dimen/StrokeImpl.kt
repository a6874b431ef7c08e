/*
 * Builds a stroke's width and parsed color from a border model or from raw values.
 */
package de.galsator.endiosone.foundation.theme.internal.attr.dimen

import de.galsator.endiosone.foundation.model.appconfig.style.BorderModel
import de.galsator.endiosone.foundation.theme.domain.attr.color.parseColor
import de.galsator.endiosone.foundation.theme.domain.attr.dimen.Dimensions

internal data class StrokeImpl(
    override val width: Int,
    override val color: Int
) : Dimensions.Stroke {
    companion object {
        /**
         * Zero width and color 0 are the fallbacks for a missing border, a missing width or a
         * color that parseColor rejects.
         */
        val DEFAULT = StrokeImpl(0, 0)

        /**
         * With a null border, the width falls back to 0 and parseColor is given an empty color
         * string.
         */
        fun instance(border: BorderModel?): StrokeImpl = instance(
            width = border?.width ?: DEFAULT.width,
            color = border?.color ?: ""
        )

        /**
         * The color string is parsed with DEFAULT.color as its fallback.
         */
        fun instance(width: Int, color: String) = StrokeImpl(
            width, parseColor(color, DEFAULT.color)
        )
    }
}
