/*
 * Supplies a RecyclerView with one row per year from 1900 through 2100, binds each row through
 * YearViewHolder and reports taps on rows inside the selectable range to a YearClickListener. A
 * row's position maps straight to its year. firstSelectableYear, lastSelectableYear and
 * selectedYear are read only at bind time, so rows already on screen keep their old state until
 * they are bound again.
 */
package de.galsator.endiosone.foundation.views.pickers.date

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.pickers.R

internal const val FIRST_YEAR = 1900
/**
 * 201 entries cover 1900 through 2100 inclusive.
 */
internal const val NUM_OF_YEARS = 201

internal class OneDatePickerYearAdapter(
    var selectedYear: Int = 2020,
    private val listener: YearClickListener
) : RecyclerView.Adapter<YearViewHolder>() {

    var firstSelectableYear = FIRST_YEAR
    /**
     * Defaults to 2101, one past the last listed year, so every row starts out selectable.
     */
    var lastSelectableYear = FIRST_YEAR + NUM_OF_YEARS

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YearViewHolder {
        // The root of the item layout must be a OneTextView, or this cast throws.
        val view: OneTextView = LayoutInflater.from(parent.context).inflate(
            R.layout.one_picker_item_date_year,
            parent,
            false
        ) as OneTextView

        return YearViewHolder(view)
    }

    override fun onBindViewHolder(holder: YearViewHolder, position: Int) {
        val year = FIRST_YEAR + position
        val isSelected: Boolean = selectedYear == year
        // The range is inclusive at both ends: with 2000 and 2010 set, 2010 is selectable and 2011
        // is not.
        val isSelectable = firstSelectableYear <= year && lastSelectableYear + 1 > year

        holder.bind(year, isSelected, isSelectable)

        // Rows outside the range have their click listener cleared by this bind.
        if (isSelectable) {
            holder.itemView.setOnClickListener {
                listener.yearClicked(year)
            }
        } else {
            holder.itemView.setOnClickListener(null)
        }
    }

    override fun getItemCount() = NUM_OF_YEARS
}
