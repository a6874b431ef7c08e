/*
 * Shows a fixed list of edit pages in a RecyclerView. Each page's provider builds that page's
 * holder, and each holder is then bound to the page's view state.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.viewholder.common.PageViewHolder
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate.Page

class EditConsumptionAdapter(
    private val pages: List<Page>
) : RecyclerView.Adapter<PageViewHolder>() {

    /**
     * Each position is its own view type, so onCreateViewHolder can pick the provider by that
     * index, and a holder is only reused for its own page.
     */
    override fun getItemViewType(position: Int) =
        position

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = pages.map { it.viewHolderProvider }
        .getOrNull(viewType)?.createViewHolder(parent) ?: error("Page type is not registered.")

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.bind(pages[position].pageViewState)
    }

    override fun getItemCount() = pages.size

    override fun getItemId(position: Int) = position.toLong()

    var selectedPosition = 0

    // Refreshes every page except the one that changed.
    fun update(changedPosition: Int) {
        // With three pages and changedPosition 1, pages 0 and 2 are notified.
        pages.indices.filter { it != changedPosition }.forEach {
            notifyItemChanged(it)
        }
    }
}
