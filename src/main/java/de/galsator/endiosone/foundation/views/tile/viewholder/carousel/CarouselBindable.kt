/*
 * Contract for holders that fill their views from one carousel item.
 */
package de.galsator.endiosone.foundation.views.tile.viewholder.carousel

interface CarouselBindable<ITEM : CarouselItem> {
    fun bindData(item: ITEM)
}
