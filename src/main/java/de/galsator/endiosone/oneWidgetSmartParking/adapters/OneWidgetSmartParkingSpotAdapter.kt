/*
 * RecyclerView adapter that lists parking spots. Every view holder is built with the shared
 * config, and each bind attaches a click handler that passes the bound spot to spotClickListener.
 * SpotDiffCallback lets ListAdapter keep a row when the place matches, and redraw it when equals
 * reports a change.
 */
package de.galsator.endiosone.oneWidgetSmartParking.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import de.galsator.endiosone.oneWidgetSmartParking.R
import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSpot
import de.galsator.endiosone.oneWidgetSmartParking.tile.SmartParkingConfigValues
import de.galsator.endiosone.oneWidgetSmartParking.viewholders.OneWidgetSmartParkingSpotViewHolder

class OneWidgetSmartParkingSpotAdapter(private val spotClickListener: SpotClickListener, private val config: SmartParkingConfigValues) : ListAdapter<OneWidgetSmartParkingSpot, OneWidgetSmartParkingSpotViewHolder>(SpotDiffCallback()) {
    private val logTag = OneWidgetSmartParkingSpotAdapter::class.java.simpleName

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OneWidgetSmartParkingSpotViewHolder {
        return LayoutInflater.from(parent.context).inflate(
            R.layout.one_widget_smart_parking_item_overview_parking_spot, parent, false
        ).run { OneWidgetSmartParkingSpotViewHolder(this, config) }
    }

    override fun onBindViewHolder(holder: OneWidgetSmartParkingSpotViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindData(item)
        // The click listener is replaced on every bind, so a recycled row always reports the spot
        // it now shows.
        holder.itemView.setOnClickListener {
            spotClickListener.onSpotCLicked(item)
        }
    }

    private class SpotDiffCallback : DiffUtil.ItemCallback<OneWidgetSmartParkingSpot>() {
        /**
         * Spots with the same place count as one row. For example, a spot whose other fields
         * change keeps its row and is only rebound.
         */
        override fun areItemsTheSame(oldItem: OneWidgetSmartParkingSpot, newItem: OneWidgetSmartParkingSpot) = oldItem.place == newItem.place

        /**
         * Uses equals; the row is rebound only when this returns false.
         */
        override fun areContentsTheSame(oldItem: OneWidgetSmartParkingSpot, newItem: OneWidgetSmartParkingSpot): Boolean = oldItem == newItem
    }
}
