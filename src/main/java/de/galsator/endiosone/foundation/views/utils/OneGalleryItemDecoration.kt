/*
 * Sets item offsets for a gallery list from a single dimension that is read once, at construction.
 */
package de.galsator.endiosone.foundation.views.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.R

/**
 * Spacing between the items of a gallery list: one grid unit before every item but the first, in
 * the direction the list runs.
 */
class OneGalleryItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val spacing = context.resources.getDimensionPixelSize(R.dimen.one_grid_unit)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Also returns for NO_POSITION (-1), so a view that is being removed gets no gap.
        if (parent.getChildAdapterPosition(view) <= 0) return
        // A layout manager that is not a LinearLayoutManager counts as vertical and gets top
        // spacing.
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        if (horizontal) outRect.left = spacing else outRect.top = spacing
    }
}
