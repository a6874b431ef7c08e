package de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.adapter.viewholder.common

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate.PageViewState

/* ************************************************************************************************
 *                                Internal Definitions                                            *
 ************************************************************************************************ */
abstract class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /* ********************************************************************************************
     * Abstract Behaviors
     ******************************************************************************************** */
    /**
     * Called to let the internal [PageViewHolder] to bind the given [PageViewState] data.
     *
     * @param state The [PageViewState] data to bind.
     */
    abstract fun bind(state: PageViewState)
}
