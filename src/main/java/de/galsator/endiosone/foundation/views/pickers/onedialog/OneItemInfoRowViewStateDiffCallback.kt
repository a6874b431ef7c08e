/*
 * Tells DiffUtil how to match info rows between two lists: by header text for identity, and by
 * full equality for content.
 */
package de.galsator.endiosone.foundation.views.pickers.onedialog

import androidx.recyclerview.widget.DiffUtil

import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState

/**
 * Rows carry no id, so a row with the same header counts as the same item; any other changed field
 * counts as a content change.
 */
class OneItemInfoRowViewStateDiffCallback : DiffUtil.ItemCallback<OneItemInfoRowViewState>() {
    /**
     * A header changed in place does not match the old row, so it shows as a removal plus an
     * insertion rather than an update.
     */
    override fun areItemsTheSame(oldItem: OneItemInfoRowViewState, newItem: OneItemInfoRowViewState): Boolean =
        oldItem.headerState.header == newItem.headerState.header

    override fun areContentsTheSame(oldItem: OneItemInfoRowViewState, newItem: OneItemInfoRowViewState): Boolean =
        oldItem == newItem
}
