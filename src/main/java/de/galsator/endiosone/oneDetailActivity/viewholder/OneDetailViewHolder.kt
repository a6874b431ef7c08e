/*
 * RecyclerView row base whose subclasses fill their item view in the argument-free bind().
 */
package de.galsator.endiosone.oneDetailActivity.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class OneDetailViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind()
}
