/*
 * Subclasses own the paging state and the load call. Every scroll, in either direction, re-checks
 * the layout manager's item count and last visible position.
 */
package de.galsator.endiosone.oneWidgetOffers.adapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.oneWidgetOffers.models.OFFERS_PER_PAGE

/**
 * Asks for more offers once the last item of a full page is scrolled into view, unless a load is
 * running or the last page was reached.
 */
abstract class OneWidgetOffersPaginationListener(
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    abstract val isLastPage: Boolean

    abstract val isLoading: Boolean

    abstract fun loadMoreItems()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        // A list with fewer than OFFERS_PER_PAGE items never asks for more. Otherwise the last
        // item, at position count minus one, must be in view.
        if (!isLoading && !isLastPage && totalItemCount >= OFFERS_PER_PAGE &&
            lastVisibleItemPosition >= totalItemCount - 1
        ) {
            loadMoreItems()
        }
    }
}
