/*
 * Colors a OneSeekBar's progress drawable and thumb with PorterDuff color filters. The preview
 * uses colorPrimary for progress and colorSecondary for the thumb.
 */
package de.galsator.endiosone.foundation.views.editmode

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.core.content.ContextCompat
import de.galsator.endiosone.foundation.views.OneSeekBar
import de.galsator.endiosone.foundation.views.R

fun OneSeekBar.setStyleForEditMode() {
    assert(isInEditMode) { "setStyleForEditMode must be called for edit mode only!" }
    setProgressColor(ContextCompat.getColor(context, R.color.colorPrimary))
    setButtonColor(ContextCompat.getColor(context, R.color.colorSecondary))
}

fun OneSeekBar.setProgressColor(progressColor: Int) {
    // SRC_ATOP paints the color only over pixels the drawable already draws, so its shape stays. A
    // null drawable is skipped, and each call replaces the earlier filter.
    val colorFilter = PorterDuffColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP)
    progressDrawable?.colorFilter = colorFilter
}

fun OneSeekBar.setButtonColor(buttonColor: Int) {
    val colorFilter = PorterDuffColorFilter(buttonColor, PorterDuff.Mode.SRC_ATOP)
    thumb?.colorFilter = colorFilter
}
