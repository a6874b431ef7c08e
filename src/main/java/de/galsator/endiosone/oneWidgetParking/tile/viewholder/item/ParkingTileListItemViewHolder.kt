/*
 * Fills one page with a row per parking spot and opens a detail screen when a row is tapped.
 * bindData clears the page container, then for each spot inflates a row, tints its icon and count
 * badge with theme colours, and shows the name and available count. It also gives the row an equal
 * weighted share of the page and attaches a click listener. A click stores a detail model in
 * OneDetailService's shared detailModel field and then starts ParkingDetailsActivity;
 * defaultImageUrl is used only to build that model.
 */
package de.galsator.endiosone.oneWidgetParking.tile.viewholder.item

import android.content.Intent
import android.content.res.ColorStateList
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import de.galsator.endiosone.oneWidgetParking.R
import de.galsator.endiosone.oneWidgetParking.domain.model.response.ParkingSpot
import de.galsator.endiosone.oneWidgetParking.ui.details.activity.ParkingDetailsActivity
import de.galsator.endiosone.oneWidgetParking.utils.ParkingHelper

class ParkingTileListItemViewHolder(itemView: View, private val defaultImageUrl: String): RecyclerView.ViewHolder(itemView) {
    /**
     * Zero size with weight 1 makes the rows share the page's space evenly along a vertical
     * layout; this one instance is reused for every row the holder creates.
     */
    private val layoutParams = LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,0,1f)

    fun bindData(parkingSpots:List<ParkingSpot>){
        // Holders are recycled, so without this clear the rows of a previously bound page would
        // stay next to the new ones.
        itemView.findViewById<LinearLayout>(R.id.pageLayout).removeAllViews()

        for (parkingSpot in parkingSpots){
            Log.d(ParkingTileListItemViewHolder::class.java.simpleName, "parkingSpot: ${parkingSpot.name}")
            val contentParkingView = parkingSpot.getParkingSpotView()

            itemView.findViewById<LinearLayout>(R.id.pageLayout).addView(contentParkingView)
        }
    }


    /**
     * Written as an extension so the spot's fields read directly as this; it is inflated with no
     * parent, which is why layoutParams are set by hand below.
     */
    private fun ParkingSpot.getParkingSpotView(): View {
        val contentView = LayoutInflater.from(itemView.context)
            .inflate(R.layout.item_tile_parking,null,false)

        contentView.findViewById<ImageView>(R.id.parkingIconView).background.setTintList(
            ColorStateList.valueOf(
                ThemeComponent.commonColors.primary)
        )
        contentView.findViewById<OneTextView>(R.id.parkingSpotNameView).text = this.name
        // Shows the count only when occupancy info exists, reports actual data and has a
        // currentlyAvailable value; in every other case it shows " - ".
        val parkingSpotCount = this.occupancyInfo?.takeIf { it.hasActualData }?.currentlyAvailable?.toString() ?: " - "
        contentView.findViewById<OneTextView>(R.id.parkingSpotsView).text = parkingSpotCount
        contentView.findViewById<OneTextView>(R.id.parkingSpotsView).background.setTintList(
            ColorStateList.valueOf(
                ThemeComponent.commonColors.secondary)
        )

        contentView.layoutParams = layoutParams

        contentView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Inside the anonymous listener, plain this is the listener, so the labelled this
                // picks the spot this row was built for.
                handleClick(this@getParkingSpotView)
            }
        })
        return contentView
    }

    private fun handleClick(parkingSpot: ParkingSpot) {
        OneDetailService.detailModel = ParkingHelper.getDetailModel(itemView.context, parkingSpot, defaultImageUrl)
        ContextCompat.startActivity(  itemView.context, Intent(itemView.context, ParkingDetailsActivity::class.java), null  )
    }
}
