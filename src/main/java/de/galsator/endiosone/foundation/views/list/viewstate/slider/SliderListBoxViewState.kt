/*
 * Holds a list box's context, title, icon URL, values and separator flag, and builds one header
 * view state from a single value.
 */
package de.galsator.endiosone.foundation.views.list.viewstate.slider

import android.content.Context

import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.list.viewstate.ListBoxViewState

data class SliderListBoxViewState(
    override val context: Context,
    override val title: String,
    override val iconUrl: String,
    override val values: List<String>,
    override val separated: Boolean = false,
) : ListBoxViewState {
    /**
     * The index must lie within values, or the lookup throws IndexOutOfBoundsException.
     */
    override fun getHeaderViewState(index: Int): OneHeaderViewState {
        return OneHeaderViewState(
            values[index],
        )
    }
}
