/*
 * Each layout pass reads the current scroll offset from the children, then recomputes the column
 * width and scraps every child. It lets the subclass fill the grid from the top and scrolls back
 * to the saved offset. No scroll position is stored: the offset, range and limits all come from
 * the first child's row and decorated top, plus the highest row known from setLastRow and the
 * attached tiles.
 */
package de.galsator.endiosone.foundation.views.tile.layoutmanager

import android.graphics.Rect
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.views.tile.TileView

import kotlin.math.max
import kotlin.math.min

/**
 * A vertical grid of [span] square columns in which each TileView sits at its own row and column
 * and spans rowSpan by columnSpan cells. Subclasses add and recycle the children in [fillGrid];
 * this base measures and places them, bounds the scrolling by the page's content, and keeps the
 * scroll offset across layout passes.
 *
 * @param smallestSize the column width used while the list has no width yet
 */
abstract class AbstractWidgetLayoutManager(
    protected val span: Int,
    protected val smallestSize: Int
) : RecyclerView.LayoutManager(), DebugLayoutManager {

    /** Width of one grid column, which is also the height of one row. */
    protected var mColumnWidth: Int = smallestSize

    /** The most tiles a row can hold: one per column. */
    protected val maxWidgetsPerRow: Int
        get() = span

    /**
     * Margin at both list edges. It is 0 until setBorder is called, so the viewport is then the
     * list's full height.
     */
    private var border: Int = 0

    private var lastRow: Int = 0

    /** Children whose bottom is above this line are out of the viewport. */
    protected val topBorder: Int
        get() = border

    /** Children whose top is below this line are out of the viewport. */
    protected val bottomBorder: Int
        get() = height - border

    override var numOfRefreshes: Int = 0
        protected set

    override var lastUpdatedItems: List<Int> = emptyList()
        protected set

    override var nullUpdatedItems: List<Int> = emptyList()
        protected set

    /**
     * Adds the children of the grid.
     *
     * @param direction 1 adds the items following the last child, 0 the ones preceding the first;
     * any other value only recycles the children out of the viewport
     */
    abstract fun fillGrid(
        direction: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        removedPositions: SparseIntArray?
    )

    /**
     * Sets the distance from the list's top and bottom edge at which children count as out of the
     * viewport.
     */
    fun setBorder(border: Int) {
        this.border = border
    }

    override fun setLastRow(lastRow: Int) {
        this.lastRow = lastRow
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

    override fun canScrollVertically(): Boolean = true

    // The scroll position, so that the list reports whether it can scroll up (pull to refresh
    // asks that) and shows its scroll bar.
    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int = scrollOffset()

    override fun computeVerticalScrollExtent(state: RecyclerView.State): Int =
        height - paddingTop - paddingBottom

    override fun computeVerticalScrollRange(state: RecyclerView.State): Int =
        if (childCount == 0) 0 else contentRows() * mColumnWidth

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        numOfRefreshes++
        if (state.itemCount == 0) {
            removeAndRecycleAllViews(recycler)
            return
        }
        // Read before the children are scrapped, since the offset is derived from the first child;
        // afterwards childCount is 0 and the offset would read 0.
        val scrolledBy = scrollOffset()
        updateColumnWidth()
        // Every pass lays the grid out anew from its top, so changed and rebound items show, and
        // then scrolls back to where the list was.
        detachAndScrapAttachedViews(recycler)
        fillGrid(1, recycler, state, null)
        var remaining = scrolledBy
        // Half the viewport per step, but at least 1 pixel, so a border that covers the whole
        // height still advances. For example, height 800 and border 100 give (700 - 100) / 2 =
        // 300.
        val step = max(1, (bottomBorder - topBorder) / 2)
        while (remaining > 0) {
            val scrolled = scrollVerticallyBy(min(step, remaining), recycler, state)
            // Stops as soon as scrollVerticallyBy moves nothing, which is what
            // RecyclerView.LayoutManager's default implementation does.
            if (scrolled <= 0) break
            remaining -= scrolled
        }
    }

    override fun onItemsUpdated(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        super.onItemsUpdated(recyclerView, positionStart, itemCount)
        lastUpdatedItems = (positionStart until positionStart + itemCount).toList()
        nullUpdatedItems = lastUpdatedItems.filter { findViewByPosition(it) == null }
    }

    protected fun isViewInViewport(top: Int, bottom: Int): Boolean =
        bottom > topBorder && top < bottomBorder

    /**
     * Measures the child to its cells (less the item decoration's insets) and places it at its
     * column, with its top at [top].
     */
    protected fun layoutTempChildView(child: TileView, top: Int) {
        val width = child.columnSpan * mColumnWidth
        val height = child.rowSpan * mColumnWidth
        // The child is measured to its cells less the decoration insets, while layoutDecorated is
        // given the full cell rectangle including them. For example, columnSpan 2, mColumnWidth
        // 100 and insets of 8 left and right measure the child 184 wide in a 200-wide slot.
        val insets = Rect()
        calculateItemDecorationsForChild(child, insets)
        child.measure(
            View.MeasureSpec.makeMeasureSpec(
                max(0, width - insets.left - insets.right), View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(
                max(0, height - insets.top - insets.bottom), View.MeasureSpec.EXACTLY
            )
        )
        val left = paddingLeft + child.column * mColumnWidth
        layoutDecorated(child, left, top, left + width, top + height)
    }

    /**
     * The offset to move the children by for a scroll of [dy], cut so that the content neither
     * leaves a gap above its first row nor below its last one; 0 when there is nothing to scroll.
     */
    protected fun getDelta(dy: Int, state: RecyclerView.State): Int {
        if (state.itemCount == 0 || childCount == 0) return 0
        val contentTop = contentTop() ?: return 0
        val contentBottom = contentTop + contentRows() * mColumnWidth
        // A positive dy scrolls toward later rows and returns a negative offset. For example,
        // contentTop -250, 12 rows of 100 and a height of 800 without padding put contentBottom at
        // 950, so dy 300 is cut to 150 and -150 is returned.
        return if (dy > 0) {
            -min(dy, max(0, contentBottom - (height - paddingBottom)))
        } else {
            // Scrolling up is capped at the distance row 0 lies above paddingTop; with contentTop
            // -250 and dy -300 the result is 250.
            min(-dy, max(0, paddingTop - contentTop))
        }
    }

    /** Where row 0 is now, found from the first child's row and position. */
    private fun contentTop(): Int? {
        val first = getChildAt(0) as? TileView ?: return null
        // Child 0's row and top stand for the whole grid. For example, row 2 at top -50 with
        // columns of 100 puts row 0 at -250.
        return getDecoratedTop(first) - first.row * mColumnWidth
    }

    /** Rows of the page: up to the last row and the bottom of any tile laid out. */
    private fun contentRows(): Int {
        var rows = lastRow + 1
        for (index in 0 until childCount) {
            val child = getChildAt(index) as? TileView ?: continue
            // For example, lastRow 9 and a child at row 8 spanning 3 rows give 11 rows.
            rows = max(rows, child.row + child.rowSpan)
        }
        return rows
    }

    private fun scrollOffset(): Int = contentTop()?.let { max(0, paddingTop - it) } ?: 0

    private fun updateColumnWidth() {
        val available = width - paddingLeft - paddingRight
        // Integer division drops the remainder: width 1081, no padding and span 4 give 270,
        // leaving 1 pixel unused. Before the first measure the width is 0, so smallestSize is
        // used.
        mColumnWidth = if (available > 0 && span > 0) available / span else smallestSize
    }
}
