/*
 * Builds a ripple drawable whose content and mask are both a tinted copy of the receiver, so the
 * ripple stays inside the drawable's shape.
 */
package de.galsator.endiosone.foundation.theme

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.tint(context: Context, tintColor: Int): Drawable {
    val colorStateList = ColorStateList(
        arrayOf(IntArray(0)), intArrayOf(ContextCompat.getColor(context, R.color.white_transparent))
    )
    val wrappedDrawable = DrawableCompat.wrap(this)
    // mutate() keeps the tint off other drawables that share this one's constant state.
    DrawableCompat.setTint(wrappedDrawable.mutate(), tintColor)
    return RippleDrawable(colorStateList, wrappedDrawable, wrappedDrawable)
}
