package de.galsator.endiosone.oneWidgetReport.ui.report.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.provider.common.PageViewHolderProvider
import de.galsator.endiosone.oneWidgetReport.ui.report.adapter.viewholder.common.PageViewHolder
import de.galsator.endiosone.oneWidgetReport.ui.report.viewmodel.Page
import de.galsator.endiosone.oneWidgetReport.ui.report.viewstate.content.ContentViewState

/**
 * Responsible for dynamically providing and populating all pages of the report.
 *
 * The position of a [Page] in the [pages] list is crucial since that also denotes the index of the
 * page in the [RecyclerView].
 */
internal class EditReportAdapter(
    private val pages: List<Page<ContentViewState>>
) : RecyclerView.Adapter<PageViewHolder<ContentViewState>>() {

    /**
     * Indicating which page is currently selected in the [RecyclerView].
     */
    var selectedPosition = 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PageViewHolder<ContentViewState> {
        // A view type with no page at that index fails with an IllegalStateException.
        val pageViewHolderInstance = pages.map { it.viewHolderProvider }
            .getOrNull(viewType) ?: error("Page type is not registered.")
        return pageViewHolderInstance.createViewHolder(parent)
    }

    override fun onBindViewHolder(holder: PageViewHolder<ContentViewState>, position: Int) {
        holder.bind(pages[position].pageViewState)
    }

    override fun getItemCount(): Int = pages.size

    /**
     * Notifies the [RecyclerView] of a change of the pages with the position [pagePosition].
     */
    fun updatePage(pagePosition: Int) {
        // Matches on Page.pagePosition, not the list index. Every page with that value is
        // refreshed, and none if no page matches.
        pages.forEachIndexed { index, item ->
            if (item.pagePosition == pagePosition) {
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Updates the [RecyclerView] so that all pages except the one with the position [excludedPage]
     * are updated.
     */
    fun updateAllExcludingPage(excludedPage: Int) {
        pages.forEachIndexed { index, item ->
            if (item.pagePosition != excludedPage) {
                notifyItemChanged(index)
            }
        }
    }

    /**
     * The IDs are the positions, so they only stay stable while the page order stays the same.
     */
    override fun getItemId(position: Int) = position.toLong()
    /**
     * Each position is its own view type, so onCreateViewHolder can take the provider at the same
     * index. Holders are never reused across pages.
     */
    override fun getItemViewType(position: Int) = position
}
