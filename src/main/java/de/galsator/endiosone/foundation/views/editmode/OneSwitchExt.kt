/*
 * Sets a OneSwitch preview's thumb and track to one shared color state list.
 */
package de.galsator.endiosone.foundation.views.editmode

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import de.galsator.endiosone.foundation.views.OneSwitch
import de.galsator.endiosone.foundation.views.R

fun OneSwitch.setStyleForEditMode() {
    assert(isInEditMode) { "setStyleForEditMode must be called for edit mode only!" }
    // The first matching entry wins. A disabled switch is grey 800 even when checked, an enabled
    // checked one is colorSecondary, and every other state is grey 600.
    val buttonColors = ColorStateList(
        arrayOf(
            intArrayOf(
                -android.R.attr.state_enabled
            ),
            intArrayOf(
                android.R.attr.state_checked
            ),
            intArrayOf()
        ),
        intArrayOf(
            ContextCompat.getColor(context, R.color.material_grey_800),
            ContextCompat.getColor(context, R.color.colorSecondary),
            ContextCompat.getColor(context, R.color.material_grey_600)
        )
    )
    thumbTintList = buttonColors
    trackTintList = buttonColors
}
