/*
 * Tells the list diff that two categories are the same row when their ids match, and that the row
 * needs no rebind only when the two categories are equal.
 */
package de.galsator.endiosone.oneWidgetSmartParking.adapters

import androidx.recyclerview.widget.DiffUtil
import de.galsator.one.contenthublibrary.Category

class CategoryDiffCallback : DiffUtil.ItemCallback<Category>() {
    override fun areItemsTheSame(oldItem: Category, newItem: Category): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Category, newItem: Category): Boolean {
        return oldItem == newItem
    }
}
