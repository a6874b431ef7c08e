/*
 * Adapter that keeps its own copy of the items, builds holders by inflating holderLayoutId and
 * passing the view to the holder factory, and binds rows by position. Window attach and detach
 * events go on to the holder so its media can start and stop, and replaceItems swaps the whole
 * list through a DiffUtil pass.
 */
package de.galsator.endiosone.foundation.views.tile.viewholder.gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope

class DefaultGalleryAdapter<ITEM : GalleryItem, VH : BaseGalleryViewHolder<ITEM>>(
    val holder: (View) -> VH,
    val holderLayoutId: Int,
    val onItemClick: ((ITEM) -> Unit)?,
    private val onHolderCreatedListener: ((VH) -> Unit)? = null,
    private val coroutineScope: CoroutineScope?
) : RecyclerView.Adapter<VH>() {
    private val galleryItems = mutableListOf<ITEM>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return holder(
            LayoutInflater.from(parent.context).inflate(
                holderLayoutId,
                parent,
                false
            )
        ).apply {
            // The scope is set before the creation listener runs, so the listener already sees it.
            this.coroutineScope = this@DefaultGalleryAdapter.coroutineScope
            onHolderCreatedListener?.invoke(this)
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = galleryItems[position]

        holder.bindData(item)
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(item)
        }
    }

    override fun getItemCount(): Int = galleryItems.size

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)

        // adapterPosition is -1 when the holder has no row; getOrNull then yields null and the
        // attach is skipped.
        val item = galleryItems.getOrNull(holder.adapterPosition) ?: return
        holder.onViewAttached(
            mediaSource = item.media
        )
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)

        holder.onViewDetached()
    }

    fun replaceItems(newList: List<ITEM>) {
        // The diff must be computed before clear, because the callback reads galleryItems
        // directly.
        val result = DiffUtil.calculateDiff(GalleryDiffCallback(galleryItems, newList))

        galleryItems.clear()
        galleryItems.addAll(newList)

        result.dispatchUpdatesTo(this)
    }
}
