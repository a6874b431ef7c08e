/*
 * Holds the data for a list box whose entries pair text with a color, plus an optional callback
 * that takes one entry.
 */
package de.galsator.endiosone.foundation.views.list.viewstate.colordot

import android.content.Context
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.list.viewstate.ListBoxViewState

data class ColorDotListBoxViewState(
        override val context: Context,
        override val title: String,
        override val iconUrl: String,
        override val values: List<ColorDotListItemViewState>,
        override val separated: Boolean = false,
        val clickListener: ((ColorDotListItemViewState) -> Unit)? = null
) : ListBoxViewState {

    /**
     * Passes only the item's text, so the color is left out of the header; an out-of-range index
     * throws.
     */
    override fun getHeaderViewState(index: Int): OneHeaderViewState
            = OneHeaderViewState(values[index].text)

}
