/*
 * Row holder for one pickup entry: a StripViewHolderBinder, made once per holder, fills the views,
 * and a tap reports the row's adapter position.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarData

class PickUpViewHolder(itemView: View, val onClick: ((Int) -> Unit)?) : RecyclerView.ViewHolder(itemView){

    private var binder = StripViewHolderBinder(itemView, itemView.context)

    fun bindData(dateModel: OneWidgetGarbageCalendarData) {
        itemView.setOnClickListener {
            // Ignores taps while the holder has no adapter position, so onClick never receives
            // NO_POSITION.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return@setOnClickListener
            }
            onClick?.invoke(adapterPosition)
        }
        binder.setViews(dateModel)
    }

}
