/*
 * Holds an expandable list box's data, with ExpandableListItemViewState entries as values, and
 * builds each entry's header from that item's fields.
 */
package de.galsator.endiosone.foundation.views.list.viewstate.expandablelist

import android.content.Context
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.list.viewstate.ListBoxViewState

data class ExpandableListBoxViewState(
        override val context: Context,
        override val title: String,
        override val iconUrl: String,
        override val values: List<ExpandableListItemViewState>,
        override val separated: Boolean = false) : ListBoxViewState {

    /**
     * Index must lie within values, or the list lookup throws IndexOutOfBoundsException.
     */
    override fun getHeaderViewState(index: Int): OneHeaderViewState {
        val description = values[index].description
        // A null description selects the title-only header, so items without one show no empty
        // description.
        return if (description != null)
            OneHeaderViewState(values[index].title, description)
        else OneHeaderViewState(values[index].title)
    }
}
