/*
 * Styles a OneTabLayout for preview: secondary active color, white inactive color and black
 * background. Text uses one grid unit and the default typeface. Two placeholder tabs give the
 * editor something to draw.
 */
package de.galsator.endiosone.foundation.views.editmode

import android.graphics.Typeface
import androidx.core.content.ContextCompat
import de.galsator.endiosone.foundation.views.OneTabLayout
import de.galsator.endiosone.foundation.views.R

fun OneTabLayout.setStyleForEditMode() {
    assert(isInEditMode) { "setStyleForEditMode must be called for edit mode only!" }
    setActiveColor(
        ContextCompat.getColor(
            context,
            R.color.colorSecondary
        )
    )
    setInactiveColor(
        ContextCompat.getColor(
            context,
            R.color.white
        )
    )
    setBackgroundColor(
        ContextCompat.getColor(
            context,
            R.color.black
        )
    )
    setTextSize(
        resources.getDimension(
            R.dimen.one_grid_unit
        )
    )
    setTypeface(Typeface.DEFAULT)
    // Tabs are appended, so each further call adds two more tabs.
    addTab(newTab().setText("Tab 1"))
    addTab(newTab().setText("Tab 2"))
}
