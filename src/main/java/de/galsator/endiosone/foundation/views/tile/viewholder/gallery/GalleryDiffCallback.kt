/*
 * DiffUtil callback that compares two gallery item lists by title and media url.
 */
package de.galsator.endiosone.foundation.views.tile.viewholder.gallery

import androidx.recyclerview.widget.DiffUtil

class GalleryDiffCallback(
    private val oldList: List<GalleryItem>,
    private val newList: List<GalleryItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    /**
     * Title is the identity key, so items with duplicate titles count as the same row.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].title == newList[newItemPosition].title

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].let {
            // When both items have null media, null equals null, so the row counts as unchanged.
            it.title == newList[newItemPosition].title && it.media?.url == newList[newItemPosition].media?.url
        }
}
