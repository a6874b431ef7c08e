/*
 * Shows each FilterGroup as one list row with a coloured title and one control per filter, where
 * the control kind depends on the group type: switches, radio buttons, date pickers or time
 * pickers. submitList copies the submitted groups into results, and every control callback
 * rewrites that copy through setNewResults, while the ListAdapter's own list stays as submitted.
 * Binding looks up the same-named group in results first, so a rebound row shows the user's edits
 * rather than the original data. Groups and filters are matched by name throughout, so names are
 * expected to be unique within their level.
 */
package de.galsator.endiosone.foundation.views.pickers.filter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneRadioButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.pickers.R
import de.galsator.endiosone.foundation.views.row.OneItemInfoRowView
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoIconViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState

import org.koin.core.KoinComponent
import org.koin.core.inject

internal class FilterAdapter: ListAdapter<FilterGroup, FilterAdapter.ViewHolder>(AutocompleteDiffCallback()), KoinComponent {

    /**
     * Injected through Koin; primaryColor reads it lazily, so the colour is fetched on the first
     * bind and reused for every row.
     */
    private val colors:Colors.Common by inject()

    private val primaryColor:Int by lazy { colors.primary }

    /**
     * Edited copy of the submitted groups; until a non-null list is submitted it stays empty and
     * onBindViewHolder falls back to the adapter's item.
     */
    var results:List<FilterGroup> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterAdapter.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val customView = inflater.inflate(R.layout.one_bottom_filter_sheet_item, parent, false)
        return ViewHolder(customView)
    }

    override fun onBindViewHolder(holder: FilterAdapter.ViewHolder, position: Int) {
        val item = getItem(position)
        // If results has no group with this name, the unedited item from the submitted list is
        // bound instead.
        holder.bind(results.firstOrNull { it.name == item.name } ?: item)
    }

    /**
     * A null list clears the displayed rows but leaves results holding the previous groups.
     */
    override fun submitList(list: MutableList<FilterGroup>?) {
        super.submitList(list)
        if (list != null) {
            results = list.toList()
        }
    }

    /**
     * Builds the row header from the filter name and its value, with a null value shown as empty
     * text, plus the filter's icon.
     */
    private fun getRowItem(context: Context, filter: Filter):OneItemInfoRowView {
        return OneItemInfoRowView(context).apply {
            this.setup(
                OneItemInfoRowViewState(
                    OneHeaderViewState( filter.name,  filter.value ?: "" ),
                    OneItemInfoIconViewState( filter.icon)
                )
            )
        }
    }

    /**
     * Replaces results with a new list in which only filters named filterName inside groups named
     * groupName get the new selected flag and value; if nothing matches, the content is unchanged.
     * The ListAdapter's list is not touched, so no diff or rebind follows.
     */
    private fun setNewResults(groupName:String, filterName:String, isSelected:Boolean, value:String?) {
        results = results.map {
            if(it.name == groupName) {
                it.copy(
                    filters = it.filters.map { filter ->
                        if(filter.name == filterName) {
                            filter.copy(
                                selected = isSelected,
                                value = value,
                            )
                        } else {
                            filter
                        }
                    }
                )
            } else {
                it
            }
        }
    }




    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun bind(item: FilterGroup)  {
            itemView.findViewById<OneTextView>(R.id.one_bottom_filter_sheet_item_title).text = item.name
            itemView
                .findViewById<OneTextView>(R.id.one_bottom_filter_sheet_item_title)
                .setTextColor(primaryColor)

            addItemRows(item)
        }

        /**
         * Holders are recycled, so the old rows must be cleared first or a reused holder would
         * also show the previous group's controls; any other type leaves the layout empty.
         */
        private fun addItemRows(item: FilterGroup) {
            itemView
                .findViewById<LinearLayout>(R.id.one_bottom_filter_sheet_item_layout)
                .removeAllViews()
            when(item.type) {
                FilterGroup.Type.CHECKBOX -> addSwitches(item)
                FilterGroup.Type.RADIO -> addRadioButtons(item)
                FilterGroup.Type.DATE -> addDatePicker(item)
                FilterGroup.Type.TIME -> addTimePicker(item)
                else -> {}
            }
        }

        private fun addSwitches(item: FilterGroup) {
            item.filters.forEach { filter ->
                val rowItem = getRowItem(itemView.context, filter)
                //filter.value is used to tell to the user the means of this filter, if it's on or off
                rowItem.addSwitch(itemView.context, filter.selected) {
                    // A toggle stores the new checked state and keeps the filter's current value.
                    setNewResults(item.name, filter.name, it, filter.value)
                }
                itemView
                    .findViewById<LinearLayout>(R.id.one_bottom_filter_sheet_item_layout)
                    .addView(rowItem)
            }
        }

        private fun addRadioButtons(item: FilterGroup) {
            // Collects this group's buttons so that checking one can uncheck the others in the
            // same group.
            val filterButtons = mutableListOf<OneRadioButton>()
            item.filters.forEach { filter ->
                val rowItem = getRowItem(itemView.context, filter)

                val oneRadioButton = rowItem.addRadioButton(itemView.context, filter.selected, filter.name) {
                    setNewResults(item.name, filter.name, it, filter.value)

                    // unchecks every other radio button of this group
                    if(it) {
                        filterButtons.forEach { radioButton ->
                            Log.d(ViewHolder::class.java.simpleName, "You selected radioButton: $filter.name")
                            // A button stays checked only when its tag equals the chosen filter's
                            // name, so in a group with A, B and C, picking B unchecks A and C.
                            if(radioButton.tag != filter.name) {
                                radioButton.isChecked = false
                            }
                        }
                    }
                }
                itemView
                    .findViewById<LinearLayout>(R.id.one_bottom_filter_sheet_item_layout)
                    .addView(rowItem)

                // The button is added only after its click callback is defined; the list is read
                // when a click happens, and by then it holds every button of the group.
                filterButtons.add(oneRadioButton)


            }
        }

        private fun addDatePicker(item: FilterGroup) {
            item.filters.forEach { filter ->
                val rowItem = getRowItem(itemView.context, filter)
                // The picker starts from the stored value; the picked value is written back while
                // the selected flag is kept.
                rowItem.addDatePicker(itemView.context, filter.value) {
                    setNewResults(item.name, filter.name, filter.selected, it)
                }
                itemView
                    .findViewById<LinearLayout>(R.id.one_bottom_filter_sheet_item_layout)
                    .addView(rowItem)
            }
        }

        private fun addTimePicker(item: FilterGroup) {
            item.filters.forEach { filter ->
                val rowItem = getRowItem(itemView.context, filter)
                // Works like the date picker: it starts from the stored value and writes the
                // picked time back, keeping the selected flag.
                rowItem.addTimePicker(itemView.context, filter.value) {
                    setNewResults(item.name, filter.name, filter.selected, it)
                }
                itemView
                    .findViewById<LinearLayout>(R.id.one_bottom_filter_sheet_item_layout)
                    .addView(rowItem)
            }
        }
    }

    /**
     * Groups count as the same item when their names match, and as unchanged only when every field
     * is equal, so a changed filter list rebinds the row.
     */
    private class AutocompleteDiffCallback: DiffUtil.ItemCallback<FilterGroup>() {
        override fun areItemsTheSame(oldItem: FilterGroup, newItem: FilterGroup): Boolean {
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(oldItem: FilterGroup, newItem: FilterGroup): Boolean {
            return oldItem == newItem
        }
    }
}
