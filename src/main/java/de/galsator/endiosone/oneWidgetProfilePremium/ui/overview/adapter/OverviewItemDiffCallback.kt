/*
 * Treats two overview entries as the same row only when list type, type and id all match, so equal
 * ids of different types stay separate rows; contents count as unchanged only when the items are
 * equal.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.ui.overview.adapter

import androidx.recyclerview.widget.DiffUtil

class OverviewItemDiffCallback : DiffUtil.ItemCallback<OverviewItem>() {
    override fun areItemsTheSame(oldItem: OverviewItem, newItem: OverviewItem): Boolean {
        return oldItem.listType == newItem.listType && oldItem.type == newItem.type && oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: OverviewItem, newItem: OverviewItem): Boolean {
        return oldItem == newItem
    }
}
