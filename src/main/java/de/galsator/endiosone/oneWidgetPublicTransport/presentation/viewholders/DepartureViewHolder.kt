/*
 * Binds one row of a departure board. The planned timestamp is shown as hours and minutes. The
 * delay text and the colour of its badge depend on whether a non-zero delay is present. The
 * description joins the line name and the direction. colorBackground retints the delay badge, red
 * or yellow, once per bind.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.viewholders

import android.view.View
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.DepartureModel
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils.TripTypeHelper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DepartureViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each holder keeps its own formatter. It prints in the device's default time zone, and
     * SimpleDateFormat holds mutable state while formatting.
     */
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.GERMAN)

    fun bindData(departure: DepartureModel) {
        itemView.apply {
            findViewById<OneTextView>(R.id.departureTextView).text = timeFormat.format(Date((departure.plannedTimestamp)))

            // A delay counts only when it is neither null, empty nor exactly "0". For example,
            // "+3" shows red, while null or "" shows "+0" on yellow.
            if (departure.delay != "0" && departure.delay.isNullOrEmpty().not()) {
                findViewById<OneTextView>(R.id.delayTextView).text = departure.delay
                colorBackground(R.color.colorDelayRed)
            } else {
                findViewById<OneTextView>(R.id.delayTextView).text = "+0"
                colorBackground(R.color.colorDelayYellow)
            }

            val regex = "\\s+".toRegex()
            val departureName = departure.name.replace(regex, " ")
            findViewById<OneTextView>(R.id.descriptionTextView).text =
                String.format(Locale.GERMANY, "%s bis %s", departureName, departure.direction)

            findViewById<ImageView>(R.id.transportTypeImageView).setImageResource(TripTypeHelper.getIcon(departure.type))
        }
    }

    private fun colorBackground(@ColorRes colorRes: Int) {
        itemView.apply {
            // The background is wrapped and mutated so the tint changes only this view's drawable,
            // not a state shared with other rows that use the same background resource.
            val wrappedDrawable = DrawableCompat.wrap(findViewById<OneTextView>(R.id.delayTextView).background).mutate()
            DrawableCompat.setTint(
                wrappedDrawable,
                ContextCompat.getColor(context, colorRes)
            )
            findViewById<OneTextView>(R.id.delayTextView).background = wrappedDrawable
        }
    }
}
