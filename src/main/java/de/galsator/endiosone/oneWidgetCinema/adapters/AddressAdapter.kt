/*
 * Shows geocoder Address results as a RecyclerView list, each row inflated from the autocomplete
 * item layout and tinted with the colour given at construction. New results enter through
 * swapData, which hands them to ListAdapter's diffing, and a tap on a row reports that row's
 * Address to the AddressClickListener.
 */
package de.galsator.endiosone.oneWidgetCinema.adapters

import android.location.Address
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.viewholder.AddressViewHolder

class AddressAdapter(
    private val listener: AddressClickListener,
    private val backgroundTint: Int,
) : ListAdapter<Address, AddressViewHolder>(StationDiffCallback()) {

    interface AddressClickListener {
        fun addressClicked(address: Address)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.one_widget_cinema_autocomplete_item, parent, false)

        return AddressViewHolder(view)
    }

    fun swapData(data: MutableList<Address>) {
        submitList(data)
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindData(item, backgroundTint)

        // The listener is set again on every bind, so a recycled row reports the Address it shows
        // now, not the one it held before.
        holder.itemView.setOnClickListener {
            listener.addressClicked(item)
        }
    }

    private class StationDiffCallback : DiffUtil.ItemCallback<Address>() {
        /**
         * Two addresses count as the same entry only when latitude and longitude are exactly
         * equal, and such a pair is rebound only if its locality differs.
         */
        override fun areItemsTheSame(oldItem: Address, newItem: Address): Boolean {
            return oldItem.latitude == newItem.latitude && oldItem.longitude == newItem.longitude
        }

        override fun areContentsTheSame(oldItem: Address, newItem: Address): Boolean {
            return oldItem.locality == newItem.locality
        }
    }
}
