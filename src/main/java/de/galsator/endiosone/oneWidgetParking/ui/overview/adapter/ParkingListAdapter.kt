/*
 * Shows a list of parking spots in a RecyclerView, one inflated row per spot. setData replaces the
 * adapter's own list and asks for a full rebind, and onBindViewHolder hands each spot to
 * ViewHolder.bind. That method fills in the title, entrance times, occupancy figures, status,
 * address and amenity icons, and routes row clicks to the injected ParkingClickListener. Row views
 * are reused, so every bind sets both the content and the visibility of each optional view, and no
 * value is carried over from a previously shown spot.
 */
package de.galsator.endiosone.oneWidgetParking.ui.overview.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetParking.R
import de.galsator.endiosone.oneWidgetParking.domain.model.response.OneWidgetParkingAddress
import de.galsator.endiosone.oneWidgetParking.domain.model.response.OneWidgetParkingOccupancyInfo
import de.galsator.endiosone.oneWidgetParking.domain.model.response.OneWidgetParkingOccupancyInfoDetail
import de.galsator.endiosone.oneWidgetParking.domain.model.response.ParkingSpot
import de.galsator.endiosone.oneWidgetParking.utils.Icon

/**
 * The listener is shared by every row; each bind gives it the row view and the spot shown there.
 */
class ParkingListAdapter(
    private val listener: ParkingClickListener
) : RecyclerView.Adapter<ParkingListAdapter.ViewHolder>() {
    /**
     * The adapter owns this list; setData copies entries into it rather than keeping the caller's
     * list.
     */
    private val parkingSpots = ArrayList<ParkingSpot>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_parking_list_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount() = parkingSpots.size

    /**
     * position indexes parkingSpots directly, so it is valid only for the current contents after
     * the latest setData.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val parkingSpot = parkingSpots[position]
        holder.bind(parkingSpot)
    }

    /**
     * Clearing before adding makes this a full replacement; an empty list leaves getItemCount at 0
     * and shows no rows.
     */
    fun setData(spots: List<ParkingSpot>) {
        parkingSpots.clear()
        parkingSpots.addAll(spots)

        // A full refresh is signalled, so every visible row rebinds even when only some spots
        // changed.
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The maximum number of icons placed in the first icon row before the rest overflow into
         * the second.
         */
        private val itemsPerRow = 8


        /**
         * Called on every rebind of a possibly reused row, so each section below must reset
         * whatever a previous spot may have shown.
         */
        fun bind(parkingSpot: ParkingSpot) {
            itemView.findViewById<OneTextView>(R.id.title).text = parkingSpot.name

            // Looks for an information entry whose key is exactly "Einfahrtszeiten"; the second
            // find on the next lines repeats the same search, so the !! holds only because this
            // check succeeded.
            val entranceTimes = parkingSpot.informations.find { it.key == "Einfahrtszeiten" } != null
            if (entranceTimes) {
                itemView.findViewById<OneTextView>(R.id.openingHours).text =
                    parkingSpot.informations.find { it.key == "Einfahrtszeiten" }!!.value
            }
            // Visibility is set on both paths so that entrance times from a reused row do not stay
            // visible for a spot without them.
            itemView.findViewById<OneTextView>(R.id.openingHours).visibility =
                if (entranceTimes) View.VISIBLE else View.GONE

            // A null occupancyInfo is handled inside this call, which shows the no-live-data text.
            setupOccupancyInfo(parkingSpot.occupancyInfo)

            // The status row is hidden when either occupancyInfo or its status is null.
            parkingSpot.occupancyInfo?.status?.let {
                itemView.findViewById<OneTextView>(R.id.state).visible()
                itemView.findViewById<OneTextView>(R.id.state).text = it
            } ?: run {
                itemView.findViewById<OneTextView>(R.id.state).gone()
            }

            setupAddress(parkingSpot.address)
            initItemIcons(parkingSpot.icons)

            // The listener is replaced on each bind, so a click always reports the spot currently
            // bound to this row.
            itemView.setOnClickListener { listener.onItemClicked(it, parkingSpot) }
        }

        /**
         * Picks one of three displays: per-type detail counts when detail is non-empty, a single
         * "N available" line when hasActualData is true, and otherwise the no-live-data text.
         */
        private fun setupOccupancyInfo(occupancyInfo: OneWidgetParkingOccupancyInfo?) {
            occupancyInfo?.let {
                // A non-empty detail list takes precedence, even if hasActualData is false.
                if (occupancyInfo.detail.isNotEmpty()) {
                    setupOccupancyInfoDetailed(occupancyInfo.detail)
                } else {
                    // For example, currentlyAvailable 12 gives "12 " followed by the
                    // available_spots string.
                    if(occupancyInfo.hasActualData) {
                        itemView.findViewById<ConstraintLayout>(R.id.availableSpotSpecial).gone()
                        itemView.findViewById<OneTextView>(R.id.availableSpot).visible()
                        itemView.findViewById<OneTextView>(R.id.availableSpot).text = String.format(
                            "%s %s",
                            occupancyInfo.currentlyAvailable.toString(),
                            itemView.context.getString(R.string.available_spots)
                        )
                    } else {
                        showNoLiveData()
                    }
                }
            } ?: run {
                showNoLiveData()
            }
        }

        /**
         * Hides the detailed block and reuses the single availableSpot line for the no-live-data
         * message.
         */
        private fun showNoLiveData() {
            itemView.findViewById<ConstraintLayout>(R.id.availableSpotSpecial).gone()
            itemView.findViewById<OneTextView>(R.id.availableSpot).visible()
            itemView.findViewById<OneTextView>(R.id.availableSpot).text = itemView.context.getString(R.string.parking_no_live_data)
        }

        /**
         * Fills the three per-type counters, then shows the detailed block in place of the single
         * line.
         */
        private fun setupOccupancyInfoDetailed(details: List<OneWidgetParkingOccupancyInfoDetail>) {
            // Types are matched by exact string, and only the first match is used; a type missing
            // from details shows the zero string instead of leaving the previous row's number.
            details.find { it.type == "normal" }?.let {
                itemView.findViewById<OneTextView>(R.id.usualSpot).text = it.free.toString()
            } ?: run {
                itemView.findViewById<OneTextView>(R.id.usualSpot).text =
                    itemView.context.getString(R.string.zero)
            }
            details.find { it.type == "handicaped" }?.let {
                itemView.findViewById<OneTextView>(R.id.handicappedSpot).text = it.free.toString()
            } ?: run {
                itemView.findViewById<OneTextView>(R.id.handicappedSpot).text =
                    itemView.context.getString(R.string.zero)
            }
            details.find { it.type == "charging" }?.let {
                itemView.findViewById<OneTextView>(R.id.chargeSpot).text = it.free.toString()
            } ?: run {
                itemView.findViewById<OneTextView>(R.id.chargeSpot).text =
                    itemView.context.getString(R.string.zero)
            }
            // These two visibilities are the reverse of the ones set in setupOccupancyInfo and
            // showNoLiveData, so exactly one of the two occupancy views is shown.
            itemView.findViewById<OneTextView>(R.id.availableSpot).gone()
            itemView.findViewById<ConstraintLayout>(R.id.availableSpotSpecial).visible()
        }

        /**
         * The text is formatted as "street, postalCode city"; a null address hides the line.
         */
        private fun setupAddress(address: OneWidgetParkingAddress?) {
            address?.let {
                itemView.findViewById<OneTextView>(R.id.address).visible()
                itemView.findViewById<OneTextView>(R.id.address).text =
                    String.format("%s, %s %s", it.street, it.postalCode, it.city)
            } ?: run {
                itemView.findViewById<OneTextView>(R.id.address).gone()
            }
        }

        /**
         * Both rows are emptied first, because a reused row would otherwise add these icons after
         * the previous spot's.
         */
        private fun initItemIcons(items: List<String>) {
            // The first row is hidden when there are no icons, and the second is shown only when
            // there are more than itemsPerRow.
            itemView.findViewById<LinearLayout>(R.id.iconsContainerFirst).removeAllViews()
            itemView.findViewById<LinearLayout>(R.id.iconsContainerSecond).removeAllViews()

            itemView.findViewById<LinearLayout>(R.id.iconsContainerFirst).visibility =
                if (items.isEmpty()) View.GONE else View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.iconsContainerSecond).visibility =
                if (items.size > itemsPerRow) View.VISIBLE else View.GONE

            // icons that don't fit into the first row go into the second one
            if (items.size > itemsPerRow) {
                // With 11 icons, indices 0 to 7 fill the first row, and only index 7 is flagged as
                // last there.
                for (i in 0 until itemsPerRow) {
                    addIcon(itemView.findViewById(R.id.iconsContainerFirst), items[i], i == (itemsPerRow - 1))
                }

                itemView.findViewById<LinearLayout>(R.id.iconsContainerSecond).visible()

                // The remaining indices 8 to 10 go into the second row, and index 10, the final
                // item, is the last one there.
                for (i in itemsPerRow until items.size) {
                    addIcon(itemView.findViewById(R.id.iconsContainerSecond), items[i], i == (items.size - 1))
                }
            } else {
                // With eight or fewer icons, all go into the first row and the final index is
                // flagged as last.
                items.forEachIndexed { index, item ->
                    addIcon(itemView.findViewById(R.id.iconsContainerFirst), item, index == (items.size - 1))
                }
            }
        }

        /**
         * Every icon except the last in a row is wrapped in a weighted container so that the icons
         * spread across the row; the last one is added at its natural width.
         */
        private fun addIcon(parent: LinearLayout, icon: String, isLast: Boolean) {
            val iconView = ImageView(itemView.context).apply {
                setImageResource(getIconResId(icon))
            }

            // Adding the last icon without a trailing Space keeps the icons from ending with empty
            // weighted space.
            if (isLast) {
                parent.addView(iconView)
            } else {
                // Width 0 with weight 1 gives each wrapped icon an equal share of the row's free
                // width.
                val container = LinearLayout(itemView.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                    orientation = LinearLayout.HORIZONTAL
                }

                // The Space fills what is left of the container after the icon, which pushes the
                // icon to the container's start.
                val space = Space(itemView.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }

                container.addView(iconView)
                container.addView(space)

                parent.addView(container)
            }
        }

        /**
         * Maps an icon string to its drawable by comparing it with each Icon entry's type; any
         * string that matches none falls back to the 24h drawable.
         */
        private fun getIconResId(icon: String): Int {
            return when (icon) {
                Icon.TWENTY_FOUR_H.type -> R.drawable.one_widget_parking_24h
                Icon.CHARGING_ELECTRO.type -> R.drawable.one_widget_parking_echarging
                Icon.WC.type -> R.drawable.one_widget_parking_toilet
                Icon.ELEVATOR.type -> R.drawable.one_widget_parking_elevator
                Icon.WOMAN_PARKING_SPOTS.type -> R.drawable.one_widget_parking_womens_parking
                Icon.ACCESSIBILITY_PARKINGSPOTS.type -> R.drawable.one_widget_parking_accessible
                Icon.ACCESSIBILITY_WC.type -> R.drawable.one_widget_parking_accessible_toilet
                Icon.CARSHARING_PARKINGSPOTS.type -> R.drawable.one_widget_parking_park_ride
                Icon.WIFI.type -> R.drawable.one_widget_parking_wlan
                Icon.UNDERGROUND_CARPARK.type -> R.drawable.one_widget_parking_underground_parking
                Icon.INFORMATION_POINT.type -> R.drawable.one_widget_parking_information
                Icon.CHARGING_EBIKE.type -> R.drawable.one_widget_parking_ebike
                Icon.CAMERA_SECURED.type -> R.drawable.one_widget_parking_camera_secured
                else -> R.drawable.one_widget_parking_24h
            }
        }
    }

    /**
     * Implemented by the screen that owns the list; it receives the tapped row view together with
     * its spot.
     */
    interface ParkingClickListener {
        fun onItemClicked(itemView: View, parkingSpot: ParkingSpot)
    }
}
