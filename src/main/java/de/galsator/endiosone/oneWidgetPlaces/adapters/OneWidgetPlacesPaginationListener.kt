/*
 * Subclasses say whether a page is loading and whether the last page is shown, and they start the
 * next load; the scroll callback checks these on every downward scroll.
 */
package de.galsator.endiosone.oneWidgetPlaces.adapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled down to its last item, unless a page is loading or
 * the last page is shown.
 */
abstract class OneWidgetPlacesPaginationListener(
    private val layoutManager: LinearLayoutManager,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy <= 0 || isLoading() || isLastPage()) return
        // With 20 items, a last visible position of 19 reaches 20 - 1 and triggers a load, while
        // 18 does nothing; every further downward scroll at the end asks again until isLoading
        // returns true.
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
            loadMoreItems()
        }
    }

    abstract fun loadMoreItems()

    abstract fun isLastPage(): Boolean

    abstract fun isLoading(): Boolean
}
