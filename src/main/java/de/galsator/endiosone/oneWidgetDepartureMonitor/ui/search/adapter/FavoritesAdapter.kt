/*
 * Shows a fixed list of favorite stations, each row with a name and a selectable icon, and passes
 * row and icon taps to a caller-supplied listener. The icon's selected state is read from the
 * preferences each time a row is bound. On a tap the icon is flipped locally before the listener
 * is told, so the stored state changes only through what the listener does. The adapter never
 * changes the list it was given.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetDepartureMonitor.R
import de.galsator.endiosone.oneWidgetDepartureMonitor.preferences.DepartureMonitorPreferences
import de.galsator.endiosone.oneWidgetDepartureMonitor.preferences.FavoriteModel

class FavoritesAdapter(
    private val preferences: DepartureMonitorPreferences,
    private val favorites: List<FavoriteModel>,
    private val itemClickListener: FavoriteItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_departure_monitor_favorites, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int = favorites.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only this file's ViewHolder is bound; any other holder type falls through the when and
        // is left as is.
        when (holder) {
            is ViewHolder -> {
                val item = favorites[position]

                // Collapse runs of whitespace in the station name
                holder.nameTextView.text = item.name.replace("\\s+".toRegex(), " ")

                // Reading the stored state on every bind means a recycled row shows the preference
                // value rather than whatever state its previous tap left.
                holder.iconImageView.isSelected = preferences.checkIsStationFavorite(item.id)
                holder.iconImageView.setOnClickListener {
                    // The view is toggled first for instant feedback; nothing here writes the new
                    // state back to preferences.
                    it.isSelected = !it.isSelected

                    itemClickListener.onIconClicked(item)
                }

                // Listeners are set again on each bind, so a recycled holder captures the item now
                // at its position.
                holder.itemView.setOnClickListener {
                    itemClickListener.onItemClicked(item)
                }
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTextView: TextView = itemView.findViewById<OneTextView>(R.id.stationName)
        val iconImageView: ImageView = itemView.findViewById(R.id.favoriteIcon)
    }

    /**
     * Implemented by the hosting screen, which decides what a row tap and an icon tap do with the
     * station.
     */
    interface FavoriteItemClickListener {
        fun onIconClicked(item: FavoriteModel)

        fun onItemClicked(item: FavoriteModel)
    }

}
