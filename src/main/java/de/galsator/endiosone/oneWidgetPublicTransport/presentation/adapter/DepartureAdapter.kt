/*
 * Shows one station's departures through a ListAdapter; each row is inflated from the departure
 * item layout and filled by the view holder's bindData.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.DepartureModel
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.viewholders.DepartureViewHolder

/**
 * Departures of one station; the list is swapped through submitList.
 */
internal class DepartureAdapter : ListAdapter<DepartureModel, DepartureViewHolder>(DepartureDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DepartureViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.one_widget_public_transport_departure_item, parent, false)
        return DepartureViewHolder(view)
    }

    override fun onBindViewHolder(holder: DepartureViewHolder, position: Int) {
        holder.bindData(getItem(position))
    }

    private class DepartureDiffCallback : DiffUtil.ItemCallback<DepartureModel>() {
        override fun areItemsTheSame(oldItem: DepartureModel, newItem: DepartureModel): Boolean =
            oldItem.name == newItem.name && oldItem.plannedTimestamp == newItem.plannedTimestamp

        override fun areContentsTheSame(oldItem: DepartureModel, newItem: DepartureModel): Boolean =
            oldItem == newItem
    }
}
