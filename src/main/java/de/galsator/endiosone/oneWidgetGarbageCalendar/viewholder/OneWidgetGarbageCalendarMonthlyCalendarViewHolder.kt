/*
 * Binds one month's data to the monthly calendar view in a RecyclerView row: on each bind,
 * bindData finds the view by id and passes it the whole model through setDates.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.oneWidgetGarbageCalendar.R
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarMonthlyData
import de.galsator.endiosone.oneWidgetGarbageCalendar.views.calendar.OneWidgetGarbageCalendarMonthlyCalendarView

class OneWidgetGarbageCalendarMonthlyCalendarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    fun bindData(dateModel: OneWidgetGarbageCalendarMonthlyData) {
        itemView.findViewById<OneWidgetGarbageCalendarMonthlyCalendarView>(R.id.monthlyCalendarView).setDates(dateModel)
    }

}
