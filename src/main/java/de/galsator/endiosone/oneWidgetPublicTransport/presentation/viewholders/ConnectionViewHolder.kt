/*
 * Binds a whole connection into a clickable row. The departure and arrival times carry the delays
 * of the first and last legs, and the duration text is shown as given. A transfer count is derived
 * from the non-walking legs. One icon per transport type is rebuilt into a horizontal layout.
 * Clicks go to the optional callback with the holder's current adapter position.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.ConnectionModel
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils.TimeFormatUtils
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils.TripTypeHelper

class ConnectionViewHolder(
    itemView: View,
    onClick: ((position: Int) -> Unit)?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * A click that arrives while the holder has no adapter position, for example during a removal
     * animation, is ignored, so the callback only receives a real index.
     */
    init {
        itemView.apply {
            setOnClickListener {
                when (adapterPosition) {
                    RecyclerView.NO_POSITION -> {
                    }
                    else -> {
                        onClick?.invoke(adapterPosition)
                    }
                }
            }
        }
    }

    fun bindData(connection: ConnectionModel) {
        itemView.apply {
            // The departure carries the start delay of the connection's first part, the arrival the
            // stop delay of its last part. With no parts there is no delay.
            val departureDelay = connection.parts.firstOrNull()?.startDelay ?: 0
            findViewById<OneTextView>(R.id.departureTextView).text =
                TimeFormatUtils.buildTimeString(connection.startTime, departureDelay)
            val arrivalDelay = connection.parts.lastOrNull()?.stopDelay ?: 0
            findViewById<OneTextView>(R.id.arrivalTextView).text =
                TimeFormatUtils.buildTimeString(connection.stopTime, arrivalDelay)

            findViewById<OneTextView>(R.id.durationTextView).text = connection.duration

            val connectionParts = connection.parts.filter {
                !TripTypeHelper.isWalk(it.type)
            }
            // Transfers are the non-walking legs minus one. Walk, bus, walk, train gives two legs
            // and "1 x umsteigen". One leg gives 0 and no legs gives -1, and both fall to "Keine
            // Umstiege".
            when (val transferCount = connectionParts.count() - 1) {
                in 1..Int.MAX_VALUE -> {
                    findViewById<OneTextView>(R.id.transferTextView).text = "$transferCount x umsteigen"
                }
                else -> findViewById<OneTextView>(R.id.transferTextView).text = "Keine Umstiege"
            }

            // A recycled holder still holds the icons of its previous connection, so the layout is
            // cleared before the new icons are appended.
            findViewById<LinearLayout>(R.id.transportTypeLayout).removeAllViews()
            connection.types.forEach { typ ->
                val iconImageView = ImageView(context)
                iconImageView.setImageResource(TripTypeHelper.getIcon(typ))
                findViewById<LinearLayout>(R.id.transportTypeLayout).addView(iconImageView)
            }
        }
    }
}
