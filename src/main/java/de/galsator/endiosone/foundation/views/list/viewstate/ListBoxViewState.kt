/*
 * Describes what a list box supplies (context, title, values, icon URL and a separated flag) and
 * builds an item info row state for one value index from it. The header comes from
 * getHeaderViewState and the icon from iconUrl.
 */
package de.galsator.endiosone.foundation.views.list.viewstate

import android.content.Context
import android.view.View

import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoActionViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoIconViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState
import de.galsator.endiosone.foundation.views.row.viewstate.itemInfoRowViewState

interface ListBoxViewState {

    val context: Context

    val title: String

    val values: List<Any>

    val iconUrl: String

    val separated: Boolean

    fun getHeaderViewState(index: Int): OneHeaderViewState

    /**
     * index comes after two defaulted parameters, so callers name it or pass all three. With three
     * values, indexes 0 and 1 get a divider and index 2 does not.
     */
    fun toInfoRowState(rightView: View? = null, bottomView: View? = null, index: Int): OneItemInfoRowViewState =
        itemInfoRowViewState {
            headerState = getHeaderViewState(index)
            iconViewState = OneItemInfoIconViewState(iconUrl)
            actionView = OneItemInfoActionViewState(rightView = rightView, bottomView = bottomView, separated = separated)
            // No divider below the last row
            hasDivider = index != values.size - 1
        }
}
