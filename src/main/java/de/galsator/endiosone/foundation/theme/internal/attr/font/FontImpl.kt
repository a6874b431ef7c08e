/*
 * Builds font settings from remote text or tab bar models: an active color, a darkened inactive
 * color, a size in sp and a typeface. Both model factories end in the String-based instance, which
 * parses the color with white as the fallback and darkens it for the inactive state. Typefaces are
 * looked up by font name in FontRepository. Only the tab bar path handles missing fields, falling
 * back to DEFAULT's 16sp and Typeface.DEFAULT.
 */
package de.galsator.endiosone.foundation.theme.internal.attr.font

import android.graphics.Color
import android.graphics.Typeface
import de.galsator.endiosone.foundation.model.appconfig.style.TabBarModel
import de.galsator.endiosone.foundation.model.appconfig.style.TextModel
import de.galsator.endiosone.foundation.publicservice.theme.attr.font.Font
import de.galsator.endiosone.foundation.theme.domain.attr.color.darken
import de.galsator.endiosone.foundation.theme.domain.attr.color.parseColor
import de.galsator.endiosone.foundation.theme.domain.font.FontRepository
import de.galsator.endiosone.foundation.theme.utils.textPxToSp

internal data class FontImpl(
        override val textColor: Int,
        override val textColorInactive: Int = textColor.darken,
        override val textSizeSP: Float,
        override val typeFace: Typeface
    ) : Font {
    companion object {
        /**
         * White text at 16sp with the default typeface; the tab bar factory and the color parsing
         * take their fallbacks from it.
         */
        val DEFAULT = FontImpl(
            textColor = Color.WHITE,
            textSizeSP = 16f,
            typeFace = Typeface.DEFAULT
        )

        fun instance(textStyleRemote: TextModel,fontRepository: FontRepository): FontImpl {
            // The remote size is treated as pixels and converted to sp; unlike the tab bar path,
            // there is no fallback here.
            val textSize = textPxToSp(textStyleRemote.size.toFloat())
            val typeFace = fontRepository.getFontByName(textStyleRemote.font.type)
            return instance(
                textColor = textStyleRemote.color,
                textSizeSP = textSize,
                typeFace = typeFace,
            )
        }

        fun instance(tabBar: TabBarModel?,fontRepository: FontRepository): FontImpl {
            // If the tab bar or its size is null, the size stays at 16sp.
            val textSize = tabBar?.size?.let { textPxToSp(it.toFloat()) } ?: DEFAULT.textSizeSP
            val typeFace: Typeface = tabBar?.font?.type?.let {
                fontRepository.getFontByName(it)
            } ?: DEFAULT.typeFace
            // Only the active color is read, and a missing one reaches parseColor as an empty
            // string.
            return instance(
                textColor = tabBar?.activeColor ?:"",
                textSizeSP = textSize,
                typeFace = typeFace,
            )
        }

        /**
         * Both colors are parsed from the same string with the same fallback, so the inactive
         * color is always the darkened form of the active one.
         */
        fun instance(textColor: String, textSizeSP: Float, typeFace: Typeface): FontImpl {
            return FontImpl(
                parseColor(textColor, DEFAULT.textColor),
                parseColor(textColor, DEFAULT.textColor).darken,
                textSizeSP ,
                typeFace
            )
        }

    }

}
