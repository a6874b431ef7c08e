/*
 * Shows offer items in a RecyclerView. Each row is a full-width OneListItemLargeView wrapped in a
 * holder made by the subclass's getViewHolder. Rows are bound through bindData, and each holder is
 * told when its row attaches to or detaches from the window. Submitted lists are diffed with
 * OffersDiffCallback: rows match by id and are rebound only when their items are unequal.
 */
package de.galsator.endiosone.oneWidgetOffers.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.views.list.item.OneListItemLargeView
import de.galsator.endiosone.oneWidgetOffers.models.overview.OfferItem
import de.galsator.endiosone.oneWidgetOffers.viewholders.OneWidgetOffersOverviewItemViewHolder

abstract class OneWidgetOffersOverviewListAdapter :
    ListAdapter<OfferItem, OneWidgetOffersOverviewItemViewHolder>(OffersDiffCallback()) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): OneWidgetOffersOverviewItemViewHolder {

        // The row view is built in code rather than inflated, so layout params are set here to
        // give full width and content height.
        val view =
            OneListItemLargeView(parent.context).apply {
                layoutParams =
                    RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT,
                    )
            }

        return getViewHolder(view)
    }

    /**
     * Every view type gets the same row view; only the holder class varies by subclass.
     */
    abstract fun getViewHolder(itemView: OneListItemLargeView): OneWidgetOffersOverviewItemViewHolder

    override fun onBindViewHolder(
        holder: OneWidgetOffersOverviewItemViewHolder,
        position: Int,
    ) {
        getItem(position).run {
            holder.bindData(this)
        }
    }

    override fun onViewAttachedToWindow(holder: OneWidgetOffersOverviewItemViewHolder) {
        super.onViewAttachedToWindow(holder)

        // adapterPosition can be NO_POSITION (-1) or outside the current list during updates. In
        // those cases getOrNull yields null and the attach callback is skipped instead of
        // throwing.
        val offer = currentList.getOrNull(holder.adapterPosition) ?: return
        holder.onViewAttachedToWindow(offer)
    }

    override fun onViewDetachedFromWindow(holder: OneWidgetOffersOverviewItemViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Detach always reaches the holder, even when the attach callback was skipped.
        holder.onViewDetachedFromWindow()
    }

    private class OffersDiffCallback : DiffUtil.ItemCallback<OfferItem>() {

        override fun areItemsTheSame(oldItem: OfferItem, newItem: OfferItem): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * This relies on OfferItem's equals. With the same id but unequal content, the row is
         * rebound in place rather than removed and re-added.
         */
        override fun areContentsTheSame(oldItem: OfferItem, newItem: OfferItem): Boolean {
            return oldItem == newItem
        }
    }
}
