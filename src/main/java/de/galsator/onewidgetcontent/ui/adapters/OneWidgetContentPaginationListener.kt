/*
 * Base scroll listener for a paged list. On every scroll callback it reads the item count from the
 * layout manager it was given and decides whether to call loadMoreItems. Subclasses supply that
 * call and the loading and last-page state it checks.
 */
package de.galsator.onewidgetcontent.ui.adapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.galsator.onewidgetcontent.models.CONTENT_PER_PAGE

/**
 * Asks for the next page once the last item of at least one full page is scrolled into view, unless a load is
 * running or the last page was reached.
 */
abstract class OneWidgetContentPaginationListener(
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    abstract fun loadMoreItems()

    abstract fun isLastPage(): Boolean

    abstract fun isLoading(): Boolean

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val totalItemCount = layoutManager.itemCount
        // The call fires only if the list holds at least one full page. For example, with
        // CONTENT_PER_PAGE at 20 and 20 items loaded, it fires once position 19 is visible. Every
        // later scroll while isLoading is false fires it again.
        if (!isLoading() && !isLastPage() && totalItemCount >= CONTENT_PER_PAGE &&
            layoutManager.findLastVisibleItemPosition() >= totalItemCount - 1
        ) {
            loadMoreItems()
        }
    }
}
