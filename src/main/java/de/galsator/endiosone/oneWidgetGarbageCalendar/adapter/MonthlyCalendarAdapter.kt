/*
 * Shows monthly calendar entries through ListAdapter, which diffs each submitted list in the
 * background and updates only the rows that changed. Entries count as the same item when their
 * dates match, and such an item is rebound only if equals reports a difference. Each row's drawing
 * is left to the view holder's bindData.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import de.galsator.endiosone.oneWidgetGarbageCalendar.R
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarMonthlyData
import de.galsator.endiosone.oneWidgetGarbageCalendar.viewholder.OneWidgetGarbageCalendarMonthlyCalendarViewHolder

class MonthlyCalendarAdapter :
    ListAdapter<OneWidgetGarbageCalendarMonthlyData, OneWidgetGarbageCalendarMonthlyCalendarViewHolder>(
        GarbageDataDiffCallback()
    ) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OneWidgetGarbageCalendarMonthlyCalendarViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.one_widget_garbage_calendar_monthly_calendar_item,
            parent,
            false
        )
        return OneWidgetGarbageCalendarMonthlyCalendarViewHolder(view);
    }

    /**
     * Submitting the very same list instance again is ignored by ListAdapter, so a changed list
     * must be passed as a new object.
     */
    fun swapData(data: List<OneWidgetGarbageCalendarMonthlyData>) {
        submitList(data);
    }

    override fun onBindViewHolder(
        holder: OneWidgetGarbageCalendarMonthlyCalendarViewHolder,
        position: Int
    ) {
        val data = getItem(position)
        holder.bindData(data)
    }

    /**
     * Example: if the old and new lists both hold an entry for one date but a field differs, that
     * row is kept in place and only rebound, while a date present only in the new list is animated
     * in.
     */
    private class GarbageDataDiffCallback :
        DiffUtil.ItemCallback<OneWidgetGarbageCalendarMonthlyData>() {
        override fun areItemsTheSame(
            oldItem: OneWidgetGarbageCalendarMonthlyData,
            newItem: OneWidgetGarbageCalendarMonthlyData
        ) = oldItem.date == newItem.date


        override fun areContentsTheSame(
            oldItem: OneWidgetGarbageCalendarMonthlyData,
            newItem: OneWidgetGarbageCalendarMonthlyData
        ) = (oldItem == newItem)
    }
}
