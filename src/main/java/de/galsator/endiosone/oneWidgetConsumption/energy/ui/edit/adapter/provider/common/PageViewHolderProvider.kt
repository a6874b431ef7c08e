/*
 * The default createViewHolder inflates layoutId into the parent's context and passes the view to
 * viewHolderInstance, so each page only supplies a layout and a holder constructor.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.provider.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.viewholder.common.PageViewHolder

interface PageViewHolderProvider {

    val layoutId: Int

    fun createViewHolder(parent: ViewGroup): PageViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false)
        return viewHolderInstance(view)
    }

    fun viewHolderInstance(view: View): PageViewHolder
}
