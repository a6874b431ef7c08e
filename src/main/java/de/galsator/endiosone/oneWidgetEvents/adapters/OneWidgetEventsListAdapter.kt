/*
 * Feeds a RecyclerView with Event rows through ListAdapter, which diffs each submitted list
 * against the current one using EventsDiffCallback. Rows count as the same item when their ids
 * match, and as unchanged when they are equal. Callers either replace everything with swapData or
 * extend the list with addData; both go through submitList, so currentList is the only state the
 * adapter holds. Every row inflates the same layout and gets a holder wired to the one shared
 * click listener. Window attach and detach are passed on to the holder, and attach also hands the
 * holder its event.
 */
package de.galsator.endiosone.oneWidgetEvents.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.oneWidgetEvents.R
import de.galsator.endiosone.oneWidgetEvents.domain.models.Event
import de.galsator.endiosone.oneWidgetEvents.viewholders.OneWidgetEventsOverviewItemViewHolder

class OneWidgetEventsListAdapter(private val listener: OneWidgetEventsOverviewItemViewHolder.OneWidgetEventsClickListener) :
    ListAdapter<Event, OneWidgetEventsOverviewItemViewHolder>(EventsDiffCallback()) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OneWidgetEventsOverviewItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.one_widget_events_overview_item, parent, false)

        return OneWidgetEventsOverviewItemViewHolder(view, listener)
    }

    // Appends the new events to the current ones, dropping duplicates
    fun addData(data: List<Event>) {
        val list = currentList.toMutableList().also { it.addAll(data) }
        // distinct() keeps the first of any equal elements, so an incoming event equal to one
        // already shown is dropped and the existing row keeps its position.
        submitList(list.distinct())
    }

    fun swapData(data: List<Event>) {
        // A fresh list instance is submitted because ListAdapter ignores a submitList call with
        // the list it already holds.
        val list = data.toMutableList()
        submitList(list)
    }

    override fun onBindViewHolder(holder: OneWidgetEventsOverviewItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindData(item)
    }

    override fun onViewDetachedFromWindow(holder: OneWidgetEventsOverviewItemViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetachedFromWindow()
    }

    override fun onViewAttachedToWindow(holder: OneWidgetEventsOverviewItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.adapterPosition
        // During pending updates or after removal the position is NO_POSITION, and getItem would
        // then fail, so the holder is not notified.
        if (position != RecyclerView.NO_POSITION) {
            holder.onViewAttachedToWindow(getItem(position))
        }
    }

    /**
     * Same id with different fields yields a change animation on one row instead of a remove plus
     * insert.
     */
    private class EventsDiffCallback : DiffUtil.ItemCallback<Event>() {

        override fun areItemsTheSame(oldItem: Event, newItem: Event): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Event, newItem: Event): Boolean {
            return oldItem == newItem
        }

    }
}
