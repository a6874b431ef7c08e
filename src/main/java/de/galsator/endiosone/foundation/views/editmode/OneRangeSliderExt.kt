/*
 * Gives a OneRangeSlider fixed preview colors by assigning single-color tint lists, which
 * therefore look the same in every state.
 */
package de.galsator.endiosone.foundation.views.editmode

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import de.galsator.endiosone.foundation.theme.domain.attr.color.withAlpha
import de.galsator.endiosone.foundation.views.OneRangeSlider
import de.galsator.endiosone.foundation.views.R

fun OneRangeSlider.setStyleForEditMode() {
    assert(isInEditMode) { "setStyleForEditMode must be called for edit mode only!" }
    haloTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary))
    // The inactive track uses the secondary color passed through withAlpha(64), while the active
    // track and thumb use it unchanged. The halo uses the primary color.
    trackInactiveTintList =
        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorSecondary).withAlpha(64))
    trackActiveTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorSecondary))
    thumbTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorSecondary))
}
