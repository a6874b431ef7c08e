/*
 * Feeds a ViewPager2 carousel from its own list of items, creating each page from a
 * caller-supplied holder factory and layout id. Each created holder gets the adapter's coroutine
 * scope. Item clicks are routed to one callback. Attach and detach events are passed on to the
 * holders, and new lists are applied through a DiffUtil diff.
 */
package de.galsator.endiosone.foundation.views.tile.viewholder.carousel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.UiThread
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.CoroutineScope

@Suppress("unused")
class DefaultCarouselAdapter<ITEM : CarouselItem, VH : BaseCarouselViewHolder<ITEM>> constructor(
    val holder: (View) -> VH,
    val holderLayoutId: Int,
    val onItemClick: ((ITEM) -> Unit)?,
    private val coroutineScope: CoroutineScope?
) : RecyclerView.Adapter<VH>() {

    private val carouselItems = mutableListOf<ITEM>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(holderLayoutId, parent, false)
        return holder(view).apply {
            this.coroutineScope = this@DefaultCarouselAdapter.coroutineScope
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = carouselItems[position]
        holder.bindData(item)
        // The item is captured at bind time, and both the whole page and its media background view
        // report clicks for it.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(item)
        }
        holder.getMediaBackgroundView().setOnClickListener {
            onItemClick?.invoke(item)
        }
    }

    override fun getItemCount(): Int {
        return carouselItems.count()
    }

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        // getOrNull skips the attach call when adapterPosition is -1 (no position) or past the end
        // of the list.
        carouselItems.getOrNull(holder.adapterPosition)?.let { holder.onViewAttached(it.media) }
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetached()
    }

    @UiThread
    fun replaceItems(newList: List<ITEM>) {
        // The diff is computed against the old contents before they are cleared. Dispatch happens
        // after the swap, so getItemCount already returns the new size when the notifications
        // arrive.
        val diffResult = DiffUtil.calculateDiff(CarouselDiffCallback(carouselItems, newList))
        carouselItems.clear()
        carouselItems.addAll(newList)
        diffResult.dispatchUpdatesTo(this)
    }

}
