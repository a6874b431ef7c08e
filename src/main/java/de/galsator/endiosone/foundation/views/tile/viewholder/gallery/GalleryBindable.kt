/*
 * Contract for filling a gallery holder's views from one item.
 */
package de.galsator.endiosone.foundation.views.tile.viewholder.gallery

interface GalleryBindable<ITEM : GalleryItem> {
    fun bindData(item: ITEM)
}
