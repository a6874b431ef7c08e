/*
 * Displays station search results through a ListAdapter, so new result lists are diffed and only
 * changed rows are rebound. When a row view is inflated, its pin icon background is tinted with
 * the theme's primary color and its address text is set to black. These styling steps run once per
 * inflated view, not once per bind. Binding writes the station name and sends row taps to the
 * AddressClickListener with the bound station.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.search.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetDepartureMonitor.R
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.StationModel

class SearchAddressAdapter(
    private val listener: AddressClickListener
) : ListAdapter<StationModel, SearchAddressAdapter.OneWidgetDepartureMonitorAddressViewHolder>(
    StationDiffCallback()
) {

    /**
     * Resolved on first use, which is the first row inflation, and reused for every later row.
     */
    private val primaryColor by lazy { ThemeComponent.commonColors.primary }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OneWidgetDepartureMonitorAddressViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_departure_monitor_search, parent, false)

        // SRC_IN keeps the drawable's shape (its alpha) but paints all of it in the primary color.
        view.findViewById<ImageView>(R.id.pinIcon).background.colorFilter =
            PorterDuffColorFilter(
                primaryColor,
                PorterDuff.Mode.SRC_IN
            )
        view.findViewById<OneTextView>(R.id.addressText).setTextColor(Color.BLACK)

        return OneWidgetDepartureMonitorAddressViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: OneWidgetDepartureMonitorAddressViewHolder,
        position: Int
    ) {
        // Reads from the list most recently given to submitList.
        val item = getItem(position)

        holder.bindData(item)
        holder.itemView.setOnClickListener {
            // The lambda captures this bind's station, so a recycled row reports the station it
            // currently shows.
            listener.addressClicked(item)
        }
    }

    class OneWidgetDepartureMonitorAddressViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        fun bindData(station: StationModel) {
            val addressTextView = itemView.findViewById<OneTextView>(R.id.addressText)

            addressTextView.text = station.name
        }
    }

    interface AddressClickListener {
        fun addressClicked(station: StationModel)
    }

    private class StationDiffCallback : DiffUtil.ItemCallback<StationModel>() {
        /**
         * Rows are matched by id alone, so a station that keeps its id but changes its name is
         * updated in place rather than removed and inserted again.
         */
        override fun areItemsTheSame(oldItem: StationModel, newItem: StationModel): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: StationModel, newItem: StationModel): Boolean {
            // Relies on StationModel's equals to decide whether a matched row needs rebinding.
            return oldItem == newItem
        }
    }

}
