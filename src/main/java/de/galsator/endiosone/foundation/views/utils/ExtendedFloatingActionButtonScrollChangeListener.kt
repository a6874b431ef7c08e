package de.galsator.endiosone.foundation.views.utils

import android.view.View
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/**
 * Only scrollY drives the state; horizontal scrolling and the old positions are ignored.
 */
class ExtendedFloatingActionButtonScrollChangeListener(
    private val floatingActionButton: ExtendedFloatingActionButton
) : View.OnScrollChangeListener {
    override fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // A scrollY of 0 means the view is at its top.
        if (scrollY == 0 && !floatingActionButton.isExtended) {
            floatingActionButton.extend()
        } else if (floatingActionButton.isExtended) {
            floatingActionButton.shrink()
        }
    }
}
