/*
 * Builds the tile grid and wires it into a RecyclerView. The layout manager's span and minimum
 * column width come from integer resources, and its border comes from a pixel dimension.
 * configureRecyclerView swaps in an item decoration: the debug flag picks the variant that shows
 * unknown widgets. It also drops the fling listener, fixes the size and adds a scroll listener.
 * When a vertical scroll step is large enough, that listener refreshes the visible percentage and
 * attach state of every visible TileView.
 */
package de.galsator.endiosone.foundation.views.tile

import android.graphics.Rect
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.views.tile.decorations.DebugWithUnknownItemDecoration
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.tile.layoutmanager.DebugLayoutManager
import de.galsator.endiosone.foundation.views.tile.layoutmanager.RecyclerViewExtension
import de.galsator.endiosone.foundation.views.tile.layoutmanager.WidgetLayoutManagerNew
import kotlin.math.abs

/**
 * Threshold in pixels of vertical scroll change; a step of 10 is ignored, 11 triggers a refresh.
 */
const val ENOUGH_SCROLL_CHANGE_DELTA = 10

// MARK: create item decoration

fun WidgetLayoutManagerNew.createItemDecoration(
    context: Context,
    border: Int,
    displayUnknownWidgets: Boolean
): RecyclerView.ItemDecoration {
    return if (displayUnknownWidgets) {
        // The cast requires this manager to also be a DebugLayoutManager, otherwise it throws
        // ClassCastException.
        DebugWithUnknownItemDecoration(context, border, this as DebugLayoutManager)
    } else {
        TileItemDecoration(true)
    }
}

// MARK: create layout manager

fun Context.createLayoutManager(): WidgetLayoutManagerNew {
    return WidgetLayoutManagerNew(
        span = resources.getInteger(R.integer.grid_column_span),
        smallestSize = resources.getInteger(
            R.integer.grid_tile_minimal_column_width
        )
    ).apply {
        // Same pixel border that configureRecyclerView hands to the decoration.
        setBorder(getLayoutBorder())
    }
}

fun Context.getLayoutBorder(): Int = resources.getDimensionPixelSize(R.dimen.zero_grid_unit)

// MARK: configure recyclerview

fun WidgetLayoutManagerNew.configureRecyclerView(
    recyclerView: RecyclerView,
    recyclerViewExtension: RecyclerViewExtension?,
    displayUnknownWidgets: Boolean
) = with(recyclerView) {
    // Removing index 0 makes repeated calls replace the earlier decoration instead of stacking a
    // second one, provided nothing else was added in front.
    if (itemDecorationCount > 0) removeItemDecorationAt(0)
    addItemDecoration(
        createItemDecoration(
            context,
            border = context.getLayoutBorder(),
            displayUnknownWidgets = displayUnknownWidgets
        )
    )

    onFlingListener = null
    setHasFixedSize(true)

    // Only the vertical change is compared, e.g. old 100 to new 105 does nothing, new 120 updates
    // all visible tiles with both flags true.
    setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
        if (abs(scrollY - oldScrollY) > ENOUGH_SCROLL_CHANGE_DELTA) {
            recyclerViewExtension?.updateAttachStateForViews(
                isViewPossiblyAttached = true,
                isViewPossiblyCreated = true
            )
        }
    }
}

// MARK: calculate visibility and update that state on TileViews

/**
 * Updates visibility percentage and attach state of the currently visible TileViews.
 */
internal fun RecyclerViewExtension.updateAttachStateForViews(
    isViewPossiblyAttached: Boolean,
    isViewPossiblyCreated: Boolean
) {
    val listRect = Rect()
    // The list's on-screen rectangle is the reference each tile measures its visible share
    // against.
    recyclerView.getGlobalVisibleRect(listRect)

    val firstVisibleItemIndex = findFirstVisibleItemPosition()
    val lastVisibleItemIndex = findLastVisibleItemPosition()

    // Inclusive range; if first is greater than last the loop runs zero times.
    for (i in firstVisibleItemIndex..lastVisibleItemIndex) {
        // Positions whose view is not a TileView, or a layout manager of another type, are skipped
        // without error.
        val tileView = (layoutManager as? WidgetLayoutManagerNew)?.findViewByPosition(i) as? TileView
        tileView?.updateVisibilityPercentageAndAttach(
            listRect,
            isViewPossiblyAttached,
            isViewPossiblyCreated
        )
    }
}
