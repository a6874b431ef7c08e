/*
 * Splits a list of parking spots into pages for a RecyclerView. The page count is the spot count
 * divided by ITEMS_PER_PAGE and rounded up, and each bound page gets the matching slice of spots,
 * which ParkingTileListItemViewHolder lays out.
 */
package de.galsator.endiosone.oneWidgetParking.tile.viewholder.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.oneWidgetParking.R
import de.galsator.endiosone.oneWidgetParking.domain.model.response.ParkingSpot
import de.galsator.endiosone.oneWidgetParking.tile.viewholder.item.ParkingTileListItemViewHolder
import de.galsator.endiosone.oneWidgetParking.utils.ITEMS_PER_PAGE

import kotlin.math.ceil
import kotlin.math.roundToInt

class ParkingTilePageAdapter(private val parkingSpots: List<ParkingSpot>, private val defaultImageUrl: String): RecyclerView.Adapter<ParkingTileListItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParkingTileListItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tile_parking_view_pager_item,parent,false)
        return ParkingTileListItemViewHolder(view, defaultImageUrl)
    }

    // One page per three parking spots
    override fun getItemCount(): Int {
        // Rounds up so a partly filled last page still counts. For example, 7 spots at 3 per page
        // give ceil(2.33) = 3 pages, and an empty list gives 0.
        return ceil((parkingSpots.size.toDouble() /ITEMS_PER_PAGE)).roundToInt()
    }

    override fun onBindViewHolder(holder: ParkingTileListItemViewHolder, position: Int) {
        // chunked keeps order and makes slices of ITEMS_PER_PAGE with a shorter last one, so its
        // size equals getItemCount and position is a valid index; the slices are rebuilt on every
        // bind.
        holder.bindData(parkingSpots.chunked(ITEMS_PER_PAGE)[position])
    }
}
