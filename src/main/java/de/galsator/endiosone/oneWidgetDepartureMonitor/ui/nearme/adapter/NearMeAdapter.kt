package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.nearme.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.oneWidgetDepartureMonitor.R
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.StationModel
import de.galsator.endiosone.oneWidgetDepartureMonitor.preferences.DepartureMonitorPreferences

/**
 * Favorite state is read from the given preferences on every bind, so those preferences must
 * belong to the same widget as the caller's.
 */
class NearMeAdapter(
    private val preferences: DepartureMonitorPreferences,
    private val itemClickListener: NearMeItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var stations = arrayListOf<StationModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_departure_monitor_near_me, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = stations.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val item = stations[position]

            // Collapses every run of whitespace, including line breaks, to one space, e.g. "Main
            // \n Station" becomes "Main Station".
            holder.nameTextView.text = item.name.replace("\\s+".toRegex(), " ")
            holder.distanceTextView.text = holder.distanceTextView.resources.getString(
                R.string.one_widget_departure_monitor_station_distance,
                item.distance
            )
            // Set on every bind because holders are recycled; otherwise a row could keep the
            // previous station's favorite state.
            holder.iconImageView.isSelected = preferences.checkIsStationFavorite(item.id)

            // Create callback for click on favorites icon. isSelected representation switches to true/false on last click
            holder.iconImageView.setOnClickListener {
                // Flipped locally before the callback so the icon changes at once; nothing here
                // rebinds the row afterwards.
                it.isSelected = !it.isSelected
                itemClickListener.onIconClicked(item)
            }


            // Create callback for click on the item itself
            holder.itemView.setOnClickListener {
                itemClickListener.onItemClicked(item)
            }
        }
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list don't
     * show up. Empty data clears the list.
     */
    fun updateData(data: List<StationModel>) {
        stations.clear()
        stations.addAll(data)
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTextView: TextView = itemView.findViewById(R.id.stationName)
        val distanceTextView: TextView = itemView.findViewById(R.id.distance)
        val iconImageView: ImageView = itemView.findViewById(R.id.favoriteIcon)
    }

    // Callback interface for passing events back to Fragment
    interface NearMeItemClickListener {
        // Regular click sent from Holder. Can be used to open further details on selection
        fun onItemClicked(item: StationModel)

        // Click on favorites icon. Can be used to set item to favorites with preference
        fun onIconClicked(item: StationModel)
    }
}
