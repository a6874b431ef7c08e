/*
 * Lays out TileView children of a RecyclerView as a vertically scrolling grid, placing each item
 * from its own row and rowSpan relative to an anchor. With no children attached, fillGridFirstLoad
 * walks the items from position 0 and offsets the rows so that the row of the pending scroll
 * target sits at the top padding. After that, scrollVerticallyBy moves the children and calls
 * fillGrid, which recycles children outside the viewport and adds items after the last child or
 * before the first. scrollToPosition stores mPendingScrollPosition and clears the views, and
 * onLayoutCompleted resets it afterwards.
 */
package de.galsator.endiosone.foundation.views.tile.layoutmanager

import android.util.SparseIntArray
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.views.tile.TileView

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class WidgetLayoutManagerNew(span: Int, smallestSize: Int) :
    AbstractWidgetLayoutManager(span, smallestSize) {

    private val tag: String = WidgetLayoutManagerNew::class.java.simpleName

    /**
     * Adapter position whose row goes to the top on the next empty-layout pass; NO_POSITION means
     * the layout starts at row 0.
     */
    private var mPendingScrollPosition: Int = RecyclerView.NO_POSITION

    override fun fillGrid(
        direction: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        removedPositions: SparseIntArray?
    ) {
        // With no children there is no anchor, so everything is laid out from scratch; otherwise
        // the attached children anchor an incremental fill.
        if (childCount == 0) {
            fillGridFirstLoad(recycler)
        } else {
            fillGridUpdate(recycler, direction)
        }
    }

    /**
     * Lays out the children when none are attached yet, starting at the row
     * of the pending scroll position if one is set.
     */
    private fun fillGridFirstLoad(recycler: RecyclerView.Recycler) {
        val startTopOffset: Int = paddingTop
        val startTopRow: Int = if (mPendingScrollPosition != RecyclerView.NO_POSITION) {
            // The view is fetched only to read its row; addViewsDown subtracts startTopRow from
            // every row, so this row lands at paddingTop.
            val pendingScrollView: TileView = recycler.getViewForPosition(mPendingScrollPosition) as TileView
            pendingScrollView.row
        } else {
            0
        }
        // Walks the items from position 0, passes over those above the viewport and stops at the
        // first one below it.
        addViewsDown(0, itemCount, recycler, startTopOffset, startTopRow)
    }

    private fun fillGridUpdate(recycler: RecyclerView.Recycler, direction: Int) {
        // The first child's top and row are captured before recycling, so new items are still
        // placed relative to it even if it is detached below.
        val leadingChildView: TileView =
            (getChildAt(0) as? TileView)
                ?: return // First attached item - will be used as an anchor
        val startTopOffset: Int = getDecoratedTop(leadingChildView)
        val startTopRow: Int = leadingChildView.row

        val detachedViews: MutableList<TileView> = ArrayList()
        val childCount: Int = childCount
        for (index: Int in 0 until childCount) {
            val view: TileView = getChildAt(index) as TileView? ?: continue
            val top: Int = getDecoratedTop(view)
            val bottom: Int = getDecoratedBottom(view)
            // Off-screen children are collected first and detached afterwards, because detaching
            // inside the loop would shift the indices getChildAt reads.
            if (!isViewInViewport(top, bottom)) {
                detachedViews.add(view)
            }
        }
        // Directions other than 1 and 0, such as the -1 passed from scrollVerticallyBy, stop after
        // this recycling step.
        for (view: View in detachedViews) {
            detachView(view)
            recycler.recycleView(view)
        }
        // 1 adds the items following the last child, 0 the items preceding the first one
        when (direction) {
            1 -> {
                val lastView: TileView = getChildAt(this.childCount - 1) as? TileView ?: return
                val position: Int = (lastView.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
                val startIndex: Int = position + 1
                // At most maxWidgetsPerRow items after the last child are tried: position 9,
                // maxWidgetsPerRow 4 and itemCount 12 try indices 10 and 11.
                val endIndex: Int = min(itemCount, startIndex + maxWidgetsPerRow)
                addViewsDown(startIndex, endIndex, recycler, startTopOffset, startTopRow)
            }

            0 -> {
                val position: Int = (leadingChildView.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
                val startIndex: Int = position - 1
                // Position 9 with maxWidgetsPerRow 4 tries 8 down to 4; at position 0 startIndex
                // is -1 and addViewsUp returns at once.
                val endIndex: Int = max(0, startIndex - maxWidgetsPerRow)
                addViewsUp(startIndex, endIndex, recycler, startTopOffset, startTopRow)
            }
        }
    }

    private fun addViewsDown(
        startIndex: Int, endIndex: Int,
        recycler: RecyclerView.Recycler, startTopOffset: Int, startTopRow: Int
    ) {
        index@ for (index: Int in startIndex until endIndex) {
            val child: TileView = recycler.getViewForPosition(index) as TileView
            // mColumnWidth serves as the row height: startTopOffset 40, startTopRow 3, row 5,
            // rowSpan 2 and mColumnWidth 100 give top 240 and bottom 440.
            val top: Int = startTopOffset + (child.row - startTopRow) * mColumnWidth
            val bottom: Int = top + child.rowSpan * mColumnWidth
            // Once one item falls below the viewport, later items are not tried; the view taken
            // for it goes back to the recycler, as for an item above it.
            if (!isViewInViewport(top, bottom)) {
                recycler.recycleView(child)
                if (bottom <= topBorder) continue@index
                break@index
            }
            // Appending keeps the children in ascending adapter order, which fillGridUpdate relies
            // on when it reads the last child's position.
            addView(child)
            layoutTempChildView(child, top)
        }
    }

    private fun addViewsUp(
        startIndex: Int,
        endIndex: Int,
        recycler: RecyclerView.Recycler,
        startTopOffset: Int,
        startTopRow: Int
    ) {
        if (startIndex < endIndex) {
            return
        }
        index@ for (index: Int in startIndex downTo endIndex) {
            val child: TileView = recycler.getViewForPosition(index) as TileView
            val top: Int = startTopOffset + (child.row - startTopRow) * mColumnWidth
            val bottom: Int = top + child.rowSpan * mColumnWidth
            // Unlike addViewsDown, the first item outside the viewport ends the walk, whether it
            // lies above or below.
            if (!isViewInViewport(top, bottom)) {
                recycler.recycleView(child)
                break@index
            }
            // Inserting at index 0 keeps the lowest adapter position first, so getChildAt(0) stays
            // the anchor for later fills.
            addView(child, 0)
            layoutTempChildView(child, top)
        }
    }

    override fun scrollVerticallyBy(
        dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State
    ): Int {
        val delta: Int = getDelta(dy, state)
        // A zero delta, or one whose size exceeds bottomBorder, reports no scrolling and leaves
        // the children untouched.
        if (delta == 0 || abs(delta) > bottomBorder) {
            return 0
        }
        // The children move by delta while -delta is returned as the consumed distance, so the two
        // carry opposite signs.
        offsetChildrenVertical(delta)

        val leftToRight: Boolean = dy > 0
        val leadingChildView = getChildAt(0) as TileView?
        val fillDirection = getChildAt(childCount - 1) as TileView?
        if (leadingChildView == null || fillDirection == null) {
            return -delta
        }

        if (leftToRight) {
            when {
                // Only the first matching case runs: a gap below the last child fills forward, a
                // first child above the top border only recycles, and otherwise a shorter
                // neighbour of a last child past column 0 may leave a hole.
                getDecoratedBottom(fillDirection) < bottomBorder -> {
                    fillGrid(1, recycler, state, null)
                }
                getDecoratedBottom(leadingChildView) < topBorder -> {
                    fillGrid(-1, recycler, state, null)
                }
                fillDirection.column > 0 && childCount > 1 -> {
                    // If the child before the last one is shorter than it and ends above
                    // the bottom border, add the next item to fill the empty space.
                    val smallerView = getChildAt(childCount - 2) as TileView?
                    if (smallerView != null
                        && smallerView.rowSpan < fillDirection.rowSpan
                        && getDecoratedBottom(smallerView) < bottomBorder
                    ) {
                        fillEmptySpace(fillDirection, fillDirection.row, childCount - 1, recycler)
                    }
                }
            }
        } else {
            when {
                // Scrolling up mirrors this: a gap above the first child fills backwards, a last
                // child below the bottom border only recycles, and a first child that leaves
                // columns free may get a neighbour inserted.
                getDecoratedTop(leadingChildView) > topBorder -> {
                    fillGrid(0, recycler, state, null)
                }
                getDecoratedTop(fillDirection) > bottomBorder -> {
                    fillGrid(-1, recycler, state, null)
                }
                leadingChildView.column + leadingChildView.columnSpan < span && childCount > 1 -> {
                    // If the first child leaves columns free and the second child starts on a
                    // later row below the top border, add the next item to fill the empty space.
                    val smallerView = getChildAt(1) as TileView?
                    if (smallerView != null
                        && smallerView.row > leadingChildView.row
                        && getDecoratedTop(smallerView) > topBorder
                    ) {
                        fillEmptySpace(leadingChildView, leadingChildView.row, 1, recycler)
                    }
                }
            }
        }

        return -delta
    }

    private fun fillEmptySpace(
        anchorView: TileView, topRow: Int, emptySpaceIndex: Int, recycler: RecyclerView.Recycler
    ) {
        // Only the item right after the anchor in adapter order is tried; its top comes from the
        // anchor's top and row, as in addViewsDown.
        val nextChildIndex: Int = getPosition(anchorView) + 1
        if (nextChildIndex < itemCount) {
            val nextChild: TileView? = recycler.getViewForPosition(nextChildIndex) as TileView?
            if (nextChild != null) {
                val top: Int =
                    getDecoratedTop(anchorView) + (nextChild.row - topRow) * mColumnWidth
                if (isViewInViewport(top, top + nextChild.rowSpan * mColumnWidth)) {
                    // Inserting at emptySpaceIndex puts the view before the last child when
                    // scrolling down, or at index 1 when scrolling up.
                    addView(nextChild, emptySpaceIndex)
                    layoutTempChildView(nextChild, top)
                } else {
                    recycler.recycleView(nextChild)
                }
            }
        }
    }

    override fun scrollToPosition(position: Int) {
        // Positions at or past itemCount are ignored, and the current layout stays in place.
        if (position >= itemCount) {
            return
        }
        mPendingScrollPosition = position
        // Removing all views makes childCount 0, so the requested layout goes through
        // fillGridFirstLoad and uses the stored position.
        removeAllViews()
        requestLayout()
    }

    override fun onLayoutCompleted(state: RecyclerView.State) {
        // A stored position therefore affects only the layout pass that follows scrollToPosition.
        super.onLayoutCompleted(state)
        // Forget the stored scroll position, as we have now made use of it.
        mPendingScrollPosition = RecyclerView.NO_POSITION
    }
}
