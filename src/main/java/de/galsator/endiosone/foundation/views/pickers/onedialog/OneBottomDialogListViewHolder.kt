/*
 * Holds one OneItemInfoRowView as the row's item view and fills it by passing each bound view
 * state to its setup method.
 */
package de.galsator.endiosone.foundation.views.pickers.onedialog

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.views.row.OneItemInfoRowView
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState

class OneBottomDialogListViewHolder(private val itemInfoRowView: OneItemInfoRowView) :
    RecyclerView.ViewHolder(itemInfoRowView) {

    fun bindData(item: OneItemInfoRowViewState) {
        itemInfoRowView.setup(item)
    }
}
