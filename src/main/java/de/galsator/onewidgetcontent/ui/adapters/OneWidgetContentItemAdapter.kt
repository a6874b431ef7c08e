/*
 * Shows content items through ListAdapter, which compares each submitted list with the current one
 * using ContentDiffCallback and updates only the rows that changed. addData grows the current list
 * and swapData replaces it. When a row is attached, its holder gets the main media of the item at
 * that position as a media source. The holder is told again when the row is detached.
 */
package de.galsator.onewidgetcontent.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import de.galsator.onewidgetcontent.R
import de.galsator.onewidgetcontent.models.content.OneWidgetContentItem
import de.galsator.onewidgetcontent.viewholders.OneWidgetContentItemViewHolder
import de.galsator.onewidgetcontent.viewholders.toMediaSource

class OneWidgetContentItemAdapter :
    ListAdapter<OneWidgetContentItem, OneWidgetContentItemViewHolder>(ContentDiffCallback()) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OneWidgetContentItemViewHolder {
        return OneWidgetContentItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.one_widget_content_list_item,
                parent,
                false
            )
        )
    }

    /**
     * currentList is read-only, so it is copied first. distinct() then drops items equal by
     * equals(): current [a, b] plus [b, c] gives [a, b, c]. Two items with the same id but
     * different content both stay.
     */
    fun addData(data: List<OneWidgetContentItem>) {
        val list = currentList.toMutableList()
        list.addAll(data)

        submitList(list.distinct())
    }

    /**
     * The list replaces the current one as given, with no merge and no duplicate removal.
     */
    fun swapData(data: List<OneWidgetContentItem>) {
        submitList(data)
    }

    override fun onBindViewHolder(
        holder: OneWidgetContentItemViewHolder,
        position: Int
    ) {
        holder.bindData(getItem(position))
    }

    override fun onViewAttachedToWindow(holder: OneWidgetContentItemViewHolder) {
        super.onViewAttachedToWindow(holder)

        // adapterPosition can be -1 or past the end of currentList while an update is pending;
        // getOrNull then yields null and the holder gets no media.
        currentList.getOrNull(holder.adapterPosition)?.let {
            holder.onViewAttachedToWindow(it.mainMedia.toMediaSource())
        }
    }

    override fun onViewDetachedFromWindow(holder: OneWidgetContentItemViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetachedFromWindow()
    }

    /**
     * Same id means the same row, possibly moved; full equality decides whether that row is bound
     * again.
     */
    private class ContentDiffCallback : DiffUtil.ItemCallback<OneWidgetContentItem>() {
        override fun areItemsTheSame(
            oldItem: OneWidgetContentItem,
            newItem: OneWidgetContentItem
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: OneWidgetContentItem,
            newItem: OneWidgetContentItem
        ): Boolean {
            return oldItem == newItem
        }

    }
}
