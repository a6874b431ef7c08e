/*
 * Shows station suggestions in a RecyclerView and reports the tapped station to a listener. New
 * lists go through swapData to ListAdapter, which diffs them off the main thread with
 * StationDiffCallback before updating rows; each row is inflated from the autocomplete item layout
 * and bound with the tint given at construction.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.StationItem
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.viewholders.AddressViewHolder

internal class AddressAdapter(
    private val listener: AddressClickListener,
    private val backgroundTint: Int,
) : ListAdapter<StationItem, AddressViewHolder>(StationDiffCallback()) {

    interface AddressClickListener {
        fun addressClicked(station: StationItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.one_widget_public_transport_autocomplete_item, parent, false)
        return AddressViewHolder(view)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        // Sets type to "id" on the list's own item, not on a copy, before binding; the listener
        // later receives that same changed object.
        getItem(position).apply {
            type = "id"
        }.let { station ->
            holder.bindData(station, backgroundTint)
            holder.itemView.setOnClickListener {
                listener.addressClicked(station)
            }
        }
    }

    fun swapData(data: List<StationItem>) {
        submitList(data)
    }

    private class StationDiffCallback : DiffUtil.ItemCallback<StationItem>() {
        override fun areItemsTheSame(oldItem: StationItem, newItem: StationItem): Boolean {
            // Rows count as the same station when ids match; areContentsTheSame then decides via
            // equals whether that row is rebound.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: StationItem, newItem: StationItem): Boolean {
            return oldItem == newItem
        }
    }
}
