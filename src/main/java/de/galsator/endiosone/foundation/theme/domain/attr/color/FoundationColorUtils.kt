/*
 * ARGB int helpers built on AndroidX ColorUtils, plus parsers that return null or a caller default
 * when Color.parseColor throws.
 */
package de.galsator.endiosone.foundation.theme.domain.attr.color

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

fun Int.withAlpha(alpha: Int): Int = ColorUtils.setAlphaComponent(this, alpha)

/**
 * Blends 20% toward black: white becomes about 0xFFCCCCCC, since 255 × 0.8 = 204.
 */
val Int.darken inline get() = ColorUtils.blendARGB(this, Color.BLACK, 0.2f)

fun Int.isDark(): Boolean = ColorUtils.calculateLuminance(this) < 0.5

@ColorInt
fun parseColor(color: String?): Int? = try {
    Color.parseColor(color)
} catch (ignore: Exception) {
    null
}

@ColorInt
fun parseColor(color: String?, defaultColor: Int): Int = try {
    Color.parseColor(color)
} catch (ignore: Exception) {
    defaultColor
}
