/*
 * Gives a OneSlider fixed preview colors. Each tint is a single-color list, so it looks the same
 * in every state.
 */
package de.galsator.endiosone.foundation.views.editmode

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import de.galsator.endiosone.foundation.theme.domain.attr.color.withAlpha
import de.galsator.endiosone.foundation.views.OneSlider
import de.galsator.endiosone.foundation.views.R

fun OneSlider.setStyleForEditMode() {
    assert(isInEditMode) { "setStyleForEditMode must be called for edit mode only!" }
    haloTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary))
    // Inactive track: secondary color through withAlpha(64). Active track and thumb: plain
    // secondary color. Halo: primary color.
    trackInactiveTintList =
        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorSecondary).withAlpha(64))
    trackActiveTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorSecondary))
    thumbTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorSecondary))
}
