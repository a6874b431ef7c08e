/*
 * Shows one station as an address row of a RecyclerView list. On each bind the station name is
 * drawn in black, and the pin icon's background is tinted with the colour the caller passes in.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.viewholders

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.StationItem

class AddressViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    fun bindData(station: StationItem, backgroundTint: Int) {
        itemView.apply {
            findViewById<OneTextView>(R.id.addressTextView).text = station.name
            findViewById<OneTextView>(R.id.addressTextView).setTextColor(Color.BLACK)

            // SRC_IN keeps the background's shape and replaces its colour with backgroundTint, so
            // the pin keeps its outline but takes the tint.
            findViewById<ImageView>(R.id.pinIconView).background.colorFilter = PorterDuffColorFilter(
                backgroundTint,
                PorterDuff.Mode.SRC_IN
            )
        }
    }
}
