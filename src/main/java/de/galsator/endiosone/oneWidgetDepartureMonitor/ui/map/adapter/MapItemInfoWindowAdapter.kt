/*
 * Draws a custom Google Maps info window for station markers, filling one reused inflated view
 * from the marker's tag. A tag that is a cluster item shows a single station name with the info
 * icon. A List tag shows the first station's name plus a count of the others. getInfoContents
 * returns null, so wherever getInfoWindow returns null the map falls back to its default window.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.ui.map.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterItem

import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetDepartureMonitor.R
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.StationModel

class MapItemInfoWindowAdapter(private val context: Context) : GoogleMap.InfoWindowAdapter {

    /**
     * One view is inflated once and reused for every marker, so each branch must set every child's
     * text and visibility that it depends on.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.view_departure_monitor_info_window, null)
    private val titleView: OneTextView = view.findViewById(R.id.titleView)
    private val snippetView: OneTextView = view.findViewById(R.id.snippetView)
    private val infoIcon: ImageView = view.findViewById(R.id.infoIcon)

    override fun getInfoWindow(marker: Marker): View? {
        if (marker.tag is ClusterItem) {
            // The tag is treated as a StationModel. The snippet is hidden and the info icon is
            // shown.
            val stationModel = marker.tag as StationModel

            titleView.text = stationModel.name

            snippetView.gone()
            infoIcon.visible()
        }
        else if (marker.tag is Collection<*>) {
            // Only a List is accepted here, and any other collection returns null so the default
            // window is used. The list must hold at least one StationModel, because first() throws
            // on an empty list.
            val stationsList = (marker.tag as? List<*>) ?: return null

            titleView.text = (stationsList.first() as StationModel).name
            // For a list of four stations, the title is the first station's name and the plus-more
            // string is formatted with 3.
            snippetView.text = context.getString(R.string.one_info_window_plus_more, stationsList.size - 1)

            snippetView.visible()
            infoIcon.gone()
        }

        return view
    }

    override fun getInfoContents(marker: Marker) = null
}
