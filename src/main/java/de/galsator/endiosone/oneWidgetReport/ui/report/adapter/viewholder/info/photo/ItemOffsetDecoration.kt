/*
 * Gives every item the same spacing on all four sides.
 */
package de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.info.photo

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps offset pixels of space on every side of each item.
 */
class ItemOffsetDecoration(private val offset: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Neighbouring offsets add up: with offset 8, two items sit 16 px apart, while the outer
        // edges get 8.
        outRect.set(offset, offset, offset, offset)
    }
}
