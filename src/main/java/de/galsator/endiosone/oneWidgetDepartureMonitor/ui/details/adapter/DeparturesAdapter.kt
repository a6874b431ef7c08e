/*
 * Shows a list of departures as rows with a departure time, a delay and a "name bis direction"
 * description. The time is either minutes remaining or a clock time, chosen once by
 * showRemainingTime. updateData replaces the whole list. Rows with a detail id toggle expansion on
 * tap. Expanding a row whose details are still empty hands its detail id and position to the
 * listener. updateItemDetails appends details at a position and rebinds that row. Each expanded
 * row shows its details in a nested RecyclerView.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.details.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.invisible
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetDepartureMonitor.R
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.DepartureModel
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.DepartureModelDetails

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class DeparturesAdapter(
    val listener: OnDepartureItemListener,
    val showRemainingTime: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One formatter is shared by all rows and gives 24-hour clock time when remaining time is off.
     */
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.GERMAN)

    companion object {
        const val EXPAND_THRESHOLD = 6
    }

    interface OnDepartureItemListener {
        /**
         * Receives the row's detail id and adapter position, so details can be delivered later
         * through updateItemDetails.
         */
        fun onDepartureItemExpand(id: String, position: Int)
    }

    /**
     * Owned by the adapter: updateData copies items in, so later changes to the caller's list
     * don't reach it.
     */
    private var departures = arrayListOf<DepartureModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_departure_monitor_stop, parent, false)
        return OneWidgetPublicTransportDepartureViewHolder(view)
    }

    override fun getItemCount(): Int {
        return departures.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is OneWidgetPublicTransportDepartureViewHolder -> {
                holder.bindData(departures[position], position)
            }
        }
    }

    fun updateData(data: List<DepartureModel>) {
        departures.clear()
        departures.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Details are appended, not replaced, and position must be within the list. The rebind
     * rebuilds the nested adapter if the row is expanded.
     */
    fun updateItemDetails(items: List<DepartureModelDetails>, position: Int) {
        departures[position].detailsList.addAll(items)
        notifyItemChanged(position)
    }


    inner class OneWidgetPublicTransportDepartureViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bindData(departure: DepartureModel, position: Int) {
            // toMinutes truncates, so 90 seconds ahead shows "1 min". Anything under a minute, or
            // already past, gives 0 or less and shows the "now" string.
            if (showRemainingTime) {
                val time = TimeUnit.MILLISECONDS.toMinutes(
                    departure.plannedTimestamp - System.currentTimeMillis()
                )

                itemView.findViewById<OneTextView>(R.id.departureTextView).text =
                    if (time > 0) {
                        "$time min"
                    } else {
                        itemView.context.getString(R.string.departure_remaining_minutes_now)
                    }
            } else {
                itemView.findViewById<OneTextView>(R.id.departureTextView).text =
                    timeFormat.format(Date(departure.plannedTimestamp))
            }

            val delay = departure.delay
            // A null, empty or "0" delay is hidden. invisible keeps its space, so rows stay
            // aligned whether or not a delay is shown.
            if (delay != "0" && delay.isNullOrEmpty().not()) {
                itemView.findViewById<OneTextView>(R.id.delayTextView).visible()
                itemView.findViewById<OneTextView>(R.id.delayTextView).text = delay
            } else {
                itemView.findViewById<OneTextView>(R.id.delayTextView).invisible()
            }

            // Collapses whitespace runs to single spaces, so "S  1" becomes "S 1".
            val shortName = departure.name.replace("\\s+".toRegex(), " ")
            val description = String.format(
                Locale.GERMANY,
                "%s bis %s",
                shortName,
                departure.direction
            )

            itemView.findViewById<OneTextView>(R.id.descriptionTextView).text = description
            // The click listener captures the position from this bind. Each notifyItemChanged
            // rebinds the row and refreshes it.
            if (departure.detailId.isNullOrEmpty().not()) {
                itemView.findViewById<AppCompatImageView>(R.id.expandIcon).visible()
                itemView.findViewById<TileView>(R.id.item_departure_monitor_stop_container)
                    .setOnClickListener {
                        // Expansion state lives in the model, so it survives view recycling and
                        // rebinds.
                        departures[position].isExpanded = !departures[position].isExpanded
                        // details are requested only when expanding an item that has none loaded yet
                        if (departures[position].isExpanded.not() || departures[position].detailsList.isNotEmpty())
                            notifyItemChanged(position)
                        else
                            listener.onDepartureItemExpand(departure.detailId!!, position)
                    }
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.expandIcon).gone()
                itemView.findViewById<TileView>(R.id.item_departure_monitor_stop_container)
                    .setOnClickListener(null)
            }
            // A new details adapter is made on each bind, over the model's own detailsList.
            if (departure.isExpanded) {
                itemView.findViewById<RecyclerView>(R.id.details_test).apply {
                    adapter =
                        DepartureDetailsAdapter(
                            departure.detailsList,
                            showRemainingTime,
                        )
                }
                itemView.findViewById<RecyclerView>(R.id.details_test).visible()
            } else {
                // Detaching the adapter keeps a recycled holder from showing another row's
                // details.
                itemView.findViewById<RecyclerView>(R.id.details_test).adapter = null
                itemView.findViewById<RecyclerView>(R.id.details_test).gone()
            }

        }
    }

}
