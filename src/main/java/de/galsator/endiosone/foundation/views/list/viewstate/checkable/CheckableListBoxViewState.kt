/*
 * Holds the data for a list box whose entries are plain strings. It turns the string at a given
 * position into a header view state.
 */
package de.galsator.endiosone.foundation.views.list.viewstate.checkable

import android.content.Context
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.list.viewstate.ListBoxViewState

data class CheckableListBoxViewState(
        override val context: Context,
        override val title: String,
        override val iconUrl: String,
        override val values: List<String>,
        override val separated: Boolean = false
) : ListBoxViewState {

    /**
     * Wraps values[index] directly, so an index outside 0 until values.size throws
     * IndexOutOfBoundsException.
     */
    override fun getHeaderViewState(index: Int): OneHeaderViewState
            = OneHeaderViewState(values[index])

}
