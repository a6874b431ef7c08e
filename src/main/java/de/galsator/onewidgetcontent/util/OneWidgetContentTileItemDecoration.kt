/*
 * Item decoration that applies one pixel value to the offsets of every item in the RecyclerView.
 */
package de.galsator.onewidgetcontent.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space of [spacing] pixels around the rows of a list: at the sides and below each row, and above the first.
 */
class OneWidgetContentTileItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = spacing
        outRect.right = spacing
        outRect.bottom = spacing
        // Only adapter position 0 gets a top offset. The gap between rows therefore comes from the
        // bottom offset alone and is not doubled.
        if (parent.getChildAdapterPosition(view) == 0) outRect.top = spacing
    }
}
