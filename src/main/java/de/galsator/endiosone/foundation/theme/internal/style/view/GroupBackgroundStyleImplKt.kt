/*
 * Wraps a GradientDrawable in a RippleDrawable used as a pressable background.
 */
package de.galsator.endiosone.foundation.theme.internal.style.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import androidx.core.content.ContextCompat
import de.galsator.endiosone.foundation.theme.R

/**
 * The one empty state set matches every state. Using the drawable as both content and mask keeps
 * the ripple inside its rounded shape.
 */
internal fun GradientDrawable.toRippleDrawable(context: Context): RippleDrawable {
    return RippleDrawable(
        ColorStateList(
            arrayOf(IntArray(0)),
            intArrayOf(ContextCompat.getColor(context, R.color.white_transparent))
        ),
        this,
        this,
    )
}
