/*
 * Shows a RecyclerView list with one OneItemInfoRowView for each OneItemInfoRowViewState.
 * ListAdapter compares each submitted list through OneItemInfoRowViewStateDiffCallback, so only
 * rows that changed are rebound.
 */
package de.galsator.endiosone.foundation.views.pickers.onedialog

import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.ListAdapter

import de.galsator.endiosone.foundation.views.row.OneItemInfoRowView
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState

class OneBottomDialogListAdapter : ListAdapter<OneItemInfoRowViewState, OneBottomDialogListViewHolder>(
    OneItemInfoRowViewStateDiffCallback()
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OneBottomDialogListViewHolder {
        val infoRowView = OneItemInfoRowView(parent.context)
        // The row is built in code rather than inflated, so it gets explicit params: it spans the
        // full width and is as tall as its content.
        infoRowView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        return OneBottomDialogListViewHolder(infoRowView)
    }

    override fun onBindViewHolder(holder: OneBottomDialogListViewHolder, position: Int) {
        // getItem reads from the list most recently submitted to the adapter.
        val viewState = getItem(position)
        holder.bindData(viewState)
    }
}
