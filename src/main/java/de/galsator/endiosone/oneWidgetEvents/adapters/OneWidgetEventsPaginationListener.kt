/*
 * Subclasses supply the loading and last-page flags and the load itself; the scroll callback only
 * decides when to call the load.
 */
package de.galsator.endiosone.oneWidgetEvents.adapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page once the list is scrolled down to its last item, unless a page is still
 * loading or the last page has been reached.
 */
abstract class OneWidgetEventsPaginationListener(private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Upward scrolls and layout passes with a dy of zero never trigger a load.
        if (dy <= 0 || isLoading() || isLastPage()) return
        // For example, a first visible position of 15 plus 5 visible children reaches an item
        // count of 20, so the last item is showing.
        if (layoutManager.findFirstVisibleItemPosition() + layoutManager.childCount >= layoutManager.itemCount) {
            loadMoreItems()
        }
    }

    abstract fun loadMoreItems()

    abstract fun isLastPage(): Boolean

    abstract fun isLoading(): Boolean
}
