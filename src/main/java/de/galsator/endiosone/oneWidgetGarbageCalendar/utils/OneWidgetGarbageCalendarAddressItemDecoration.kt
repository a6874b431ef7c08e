/*
 * Draws row dividers in two steps. getItemOffsets leaves one pixel below each row except the last,
 * and onDraw paints a line into that gap across the list's width inside its padding.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.oneWidgetGarbageCalendar.R

/**
 * A thin divider line below every address row but the last.
 */
class OneWidgetGarbageCalendarAddressItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * One Paint is reused across draws, and its colour is set at the start of each draw.
     */
    private val paint = Paint()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) < state.itemCount - 1) outRect.bottom = 1
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        paint.color = ContextCompat.getColor(parent.context, R.color.md_grey_500)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // With 5 items, positions 0 to 3 get a line and position 4 gets none.
            if (parent.getChildAdapterPosition(child) >= state.itemCount - 1) continue
            val y = child.bottom.toFloat()
            canvas.drawRect(parent.paddingLeft.toFloat(), y, (parent.width - parent.paddingRight).toFloat(), y + 1, paint)
        }
    }
}
