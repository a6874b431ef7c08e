/*
 * Fills one row for a single leg of a connection. Departure and arrival times, together with their
 * delays, are formatted by TimeFormatUtils. The transport icon is looked up by leg type through
 * TripTypeHelper. The description shows the line name, plus the direction when one exists.
 * bindData is the only entry point and rewrites every view on each bind, so a recycled row keeps
 * nothing from its earlier leg.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.viewholders

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.ConnectionPartModel
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils.TimeFormatUtils
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils.TripTypeHelper

class ConnectionPartViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private val tag = ConnectionPartViewHolder::class.java.simpleName
    private val logger: OneLogger = UtilsComponent.logger

    fun bindData(connectionPart: ConnectionPartModel) {
        itemView.apply {
            findViewById<OneTextView>(R.id.departureTimeTextView).text =
                TimeFormatUtils.buildTimeString(
                    connectionPart.startTime,
                    connectionPart.startDelay
                )
            findViewById<OneTextView>(R.id.arrivalTimeTextView).text =
                TimeFormatUtils.buildTimeString(connectionPart.stopTime, connectionPart.stopDelay)

            findViewById<AppCompatImageView>(R.id.transportTypeImageView)
                .setImageResource(TripTypeHelper.getIcon(connectionPart.type))
            // Each run of whitespace in the line name collapses into one space, so "S  1" becomes
            // "S 1" before it is shown.
            val regex = "\\s+".toRegex()
            val lineName = connectionPart.lineName.replace(regex, " ")
            // A null direction shows only the line name; otherwise the route-direction string
            // resource gets the cleaned line name and the direction as its two format arguments.
            when (connectionPart.direction) {
                null -> findViewById<OneTextView>(R.id.descriptionTextView).text = lineName
                else -> findViewById<OneTextView>(R.id.descriptionTextView).text =
                    context.getString(R.string.one_widget_public_transport_route_direction).format(lineName, connectionPart.direction)
            }

            findViewById<OneTextView>(R.id.departureStationTextView).text = connectionPart.startName
            findViewById<OneTextView>(R.id.arrivalStationTextView).text = connectionPart.stopName
        }
    }
}
