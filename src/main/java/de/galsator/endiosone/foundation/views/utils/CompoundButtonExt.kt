/*
 * Turns a compound button into an outlined, rounded button with the check drawable removed. Its
 * stroke and its text both take the button's buttonTintList, and a ripple is drawn over the
 * outline.
 */
package de.galsator.endiosone.foundation.views.utils

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import de.galsator.endiosone.R

/**
 * A single empty state array matches every state, so the ripple color never changes.
 */
fun CompoundButton.getRippleColorStateList(): ColorStateList = ColorStateList(
    arrayOf(intArrayOf()), intArrayOf(
        ContextCompat.getColor(this.context, R.color.white_transparent)
    )
)

fun CompoundButton.setStrokeRound() {
    this.buttonDrawable = null
    val backgroundDrawable = GradientDrawable().apply {
        cornerRadius = resources.getDimension(R.dimen.four_grid_unit)
        setStroke(resources.getDimensionPixelSize(R.dimen.quarter_grid_unit), buttonTintList)
    }
    this.background =
        RippleDrawable(getRippleColorStateList(), backgroundDrawable, backgroundDrawable)
    this.setTextColor(this.buttonTintList)
}
