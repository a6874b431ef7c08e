/*
 * Converts pixels and dp through the system display metrics, scales text pixel sizes, and picks a
 * translucent overlay colour from the receiver's isDark() result.
 */
package de.galsator.endiosone.foundation.theme.utils

import android.content.res.Resources
import android.graphics.Color
import android.util.DisplayMetrics
import de.galsator.endiosone.foundation.theme.domain.attr.color.isDark
import kotlin.math.roundToInt

fun Int?.toDpi(): Int = pxToDp(this?.toFloat() ?: 0.0f)

fun Int?.toPx(): Int = dpToPx(this?.toFloat() ?: 0.0f)

/**
 * Divides by densityDpi/160 and truncates, so 300 px at 480 dpi gives 100.
 */
fun pxToDp(px: Float): Int = (px / (Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()

fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

fun Int.toSemiTransparentColor(): Int {
    return if (isDark()) Color.argb(35.7.toInt(), 255, 255, 255) else Color.argb(17.85.toInt(), 0, 0, 0)
}

fun textPxToSp(px: Float): Float {
    val scaleFactor: Float = 0.8f
    return px * scaleFactor
}
