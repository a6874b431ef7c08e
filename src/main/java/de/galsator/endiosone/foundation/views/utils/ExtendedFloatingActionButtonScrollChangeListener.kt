package de.galsator.endiosone.foundation.views.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/**
 * Only scrollY drives the state; horizontal scrolling and the old positions are ignored.
 * As a RecyclerView scroll listener, the list's vertical scroll offset stands for scrollY.
 */
class ExtendedFloatingActionButtonScrollChangeListener(
    private val floatingActionButton: ExtendedFloatingActionButton
) : RecyclerView.OnScrollListener(), View.OnScrollChangeListener {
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

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // dy is 0 when the list only laid out its items without scrolling
        if (dy != 0) {
            onScrollChange(recyclerView, 0, recyclerView.computeVerticalScrollOffset(), 0, 0)
        }
    }
}
