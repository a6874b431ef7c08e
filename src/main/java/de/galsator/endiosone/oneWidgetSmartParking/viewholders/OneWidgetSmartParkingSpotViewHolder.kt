/*
 * Binds one parking spot to a list row, showing its name, a status text with its distance from the
 * user, and an icon background tinted by occupancy. Colors and texts come from the shared config,
 * which holds the same occupied and available colors the map renderer uses for pins, so the list
 * and the map match.
 */
package de.galsator.endiosone.oneWidgetSmartParking.viewholders

import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.ImageView

import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetSmartParking.R
import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSpot
import de.galsator.endiosone.oneWidgetSmartParking.tile.SmartParkingConfigValues

import kotlin.math.roundToInt

class OneWidgetSmartParkingSpotViewHolder(itemView: View, private val config: SmartParkingConfigValues) : RecyclerView.ViewHolder(itemView) {

    fun bindData(spot: OneWidgetSmartParkingSpot) {
        itemView.findViewById<OneTextView>(R.id.parkingSpotNameView).text = spot.name
        val userLocation = config.userLocation
        // Missing coordinates fall back to 0.0
        val spotLocation = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = spot.place?.coordinate?.latitude ?: 0.0
            longitude = spot.place?.coordinate?.longitude ?: 0.0
        }
        // distanceTo returns meters as a Float, which is rounded here, so 152.6 m becomes 153.
        val distance = userLocation.distanceTo(spotLocation).roundToInt()
        // Wrapping gives a drawable that DrawableCompat can tint on older Android versions. The
        // wrapper may be a new object, so the background is reassigned at the end.
        val iconBackground = itemView.findViewById<ImageView>(R.id.parkingSpotIconView).background!!.let { DrawableCompat.wrap(it) }
        val descriptionString: String = if (spot.occupied) {
            DrawableCompat.setTint(iconBackground, config.pinColorOccupied)
            config.textOccupied
        } else {
            DrawableCompat.setTint(iconBackground, config.pinColorAvailable)
            config.textAvailable
        }
        // The string resource receives the status text first and the rounded distance second.
        itemView.findViewById<OneTextView>(R.id.parkingSpotDescriptionView).text =
            String.format(
                itemView.context.getString(R.string.one_widget_smart_parking_distance),
                descriptionString,
                distance
            )
        itemView.findViewById<ImageView>(R.id.parkingSpotIconView).background = iconBackground
    }
}
