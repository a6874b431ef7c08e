/*
 * Declares a deprecated contract through which a model builds its own view holder from the parent
 * ViewGroup passed in.
 */
package de.galsator.endiosone.oneDetailActivity.models

import android.view.ViewGroup

import de.galsator.endiosone.oneDetailActivity.viewholder.OneDetailViewHolder

@Deprecated("This interface is not supported anymore and will be removed soon.")
interface OneDetailViewHolderModel {
    fun getViewHolder(parent: ViewGroup): OneDetailViewHolder
}
