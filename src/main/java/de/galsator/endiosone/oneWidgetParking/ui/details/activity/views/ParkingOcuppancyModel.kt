/*
 * Compound view showing free parking places. Init inflates the layout, and setOccupancyInfo
 * chooses between a per-type breakdown read from the detail list and a single total count. The
 * breakdown reads only the type strings normal, handicaped and charging. The fallback hides the
 * handicapped and charging rows and their icons.
 */
package de.galsator.endiosone.oneWidgetParking.ui.details.activity.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetParking.R
import de.galsator.endiosone.oneWidgetParking.domain.model.response.OneWidgetParkingOccupancyInfo

class ParkingOcuppancyModel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.view_parking_free_places, this)
    }

    fun setOccupancyInfo(occupancyInfo: OneWidgetParkingOccupancyInfo) {
        // Non-empty detail takes the breakdown path. If detail is null or empty, the else branch
        // shows currentlyAvailable or a no-live-data text instead.
        if (!occupancyInfo?.detail.isNullOrEmpty()) {
            occupancyInfo?.detail?.run {
                // find returns the first entry of that type. A type with no entry leaves its text
                // view as it was.
                this.find { it.type == "normal" }?.let {
                    findViewById<OneTextView>(R.id.freePlacesUsual).text = it.free.toString()
                }
                this.find { it.type == "handicaped" }?.let {
                    findViewById<OneTextView>(R.id.freePlacesHandicapped).text = it.free.toString()
                }
                this.find { it.type == "charging" }?.let {
                    findViewById<OneTextView>(R.id.freePlacesCharges).text = it.free.toString()
                }
            }
        } else {
            // hasActualData decides whether the total count is shown at all.
            if (occupancyInfo.hasActualData) {
                findViewById<OneTextView>(R.id.freePlacesUsual).text =
                    occupancyInfo.currentlyAvailable.toString()
            } else {
                findViewById<OneTextView>(R.id.freePlacesUsual).text =
                    context.getString(R.string.parking_no_live_data)
            }
            findViewById<OneTextView>(R.id.freePlacesHandicapped).visibility = View.GONE
            findViewById<ImageView>(R.id.handicappedIcon).visibility = View.GONE
            findViewById<OneTextView>(R.id.freePlacesCharges).visibility = View.GONE
            findViewById<ImageView>(R.id.chargesIcon).visibility = View.GONE
        }
    }
}
