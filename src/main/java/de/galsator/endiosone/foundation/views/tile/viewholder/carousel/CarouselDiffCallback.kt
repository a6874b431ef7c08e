/*
 * Tells DiffUtil how two carousel item lists differ.
 */
package de.galsator.endiosone.foundation.views.tile.viewholder.carousel

import androidx.recyclerview.widget.DiffUtil

class CarouselDiffCallback(
    private val oldList: List<CarouselItem>,
    private val newList: List<CarouselItem>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    /**
     * Identity is the title alone, so items sharing a title match. A new URL under the same title
     * counts as a change, not a remove and insert.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].title == newList[newItemPosition].title
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Media fields other than url are not compared.
        return oldItem.title == newItem.title &&
                oldItem.media?.url == newItem.media?.url &&
                oldItem.description == newItem.description
    }
}
