/*
 * Lists pick-up entries as tiles through ListAdapter, which diffs each list passed to swapData and
 * updates only changed rows. Entries match by id, and a matched entry is rebound when equals
 * differs. Click handling is wired into each PickUpViewHolder at creation.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import de.galsator.endiosone.oneWidgetGarbageCalendar.R
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarData
import de.galsator.endiosone.oneWidgetGarbageCalendar.viewholder.PickUpViewHolder

class PickUpAdapter : ListAdapter<OneWidgetGarbageCalendarData, PickUpViewHolder>(GarbageDataDiffCallback()) {
    /**
     * Read only in onCreateViewHolder, so set this before the list first shows rows.
     */
    var onClick: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickUpViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.one_widget_garbage_calendar_tile_overview_strip, parent, false)
        return PickUpViewHolder(view, onClick)
    }

    override fun onBindViewHolder(holder: PickUpViewHolder, position: Int) {
        val data = getItem(position)
        holder.bindData(data)
    }

    fun swapData(data: List<OneWidgetGarbageCalendarData>) {
        submitList(data)
    }

    /**
     * Two entries with the same id but, say, a different date count as one item whose contents
     * changed, so that tile is rebound in place instead of removed and inserted.
     */
    private class GarbageDataDiffCallback : DiffUtil.ItemCallback<OneWidgetGarbageCalendarData>() {
        override fun areItemsTheSame(
            oldItem: OneWidgetGarbageCalendarData,
            newItem: OneWidgetGarbageCalendarData
        ) = (oldItem.id == newItem.id)

        override fun areContentsTheSame(
            oldItem: OneWidgetGarbageCalendarData,
            newItem: OneWidgetGarbageCalendarData
        ) = (oldItem == newItem)
    }
}
