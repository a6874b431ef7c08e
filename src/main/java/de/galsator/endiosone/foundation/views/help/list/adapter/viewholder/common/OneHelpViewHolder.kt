/*
 * Base view holder; each subclass renders the item state passed to bind as an untyped, nullable
 * value.
 */
package de.galsator.endiosone.foundation.views.help.list.adapter.viewholder.common

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class OneHelpViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(state: Any?)
}
