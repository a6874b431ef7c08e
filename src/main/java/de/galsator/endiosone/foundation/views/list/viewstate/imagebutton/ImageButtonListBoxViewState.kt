/*
 * Holds a list box of plain string entries, plus a right icon resource and an optional String
 * callback.
 */
package de.galsator.endiosone.foundation.views.list.viewstate.imagebutton

import android.content.Context
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.list.viewstate.ListBoxViewState

data class ImageButtonListBoxViewState(
        override val context: Context,
        override val title: String,
        override val iconUrl: String,
        override val values: List<String>,
        val rightIconResource: Int = 0,
        override val separated: Boolean = false,
        val clickListener: ((String) -> Unit)? = null) : ListBoxViewState {

    /**
     * The entry string alone becomes the header title, with no description; an index outside
     * values throws.
     */
    override fun getHeaderViewState(index: Int): OneHeaderViewState {
        return OneHeaderViewState(values[index])
    }
}
