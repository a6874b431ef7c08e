/*
 * Tells DiffUtil whether two strings count as the same row and whether their text is equal.
 */
package de.galsator.endiosone.oneWidgetSmartParking.adapters.detail

import androidx.recyclerview.widget.DiffUtil

class StringDiffCallback : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
        // Equal length means the same item, so "ab" replaced by "cd" is treated as a content
        // change.
        return oldItem.length == newItem.length
    }

    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
        return oldItem == newItem
    }
}
