/*
 * Builds the whole info window for Google Map markers, choosing content from the marker's tag. One
 * view is inflated at construction and reused for every marker, so each call overwrites the text
 * and visibility left by the last one. A single event shows its name and the info icon. A list of
 * events shows the first event's name and a count of the rest, and hides the icon. getInfoContents
 * returns null because getInfoWindow already supplies the full frame.
 */
package de.galsator.endiosone.oneWidgetEvents.adapters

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
import de.galsator.endiosone.oneWidgetEvents.R
import de.galsator.endiosone.oneWidgetEvents.domain.models.EventClusterItem

class OneWidgetEventsMapItemInfoWindowAdapter(
    val context: Context
) : GoogleMap.InfoWindowAdapter {

    private val view: View = LayoutInflater.from(context).inflate(R.layout.one_info_window, null)
    private val titleView: OneTextView = view.findViewById(R.id.titleView)
    private val snippetView: OneTextView = view.findViewById(R.id.snippetView)
    private val infoIcon: ImageView = view.findViewById(R.id.infoIcon)
    override fun getInfoWindow(marker: Marker): View? {
        // A single event is tagged directly; a cluster is tagged with its list of events
        if (marker.tag is ClusterItem) {
            val event = (marker.tag as EventClusterItem).event
            titleView.text = event.name
            snippetView.gone()
            infoIcon.visible()
        } else if (marker.tag is Collection<*>) {
            // A Collection that is not a List returns null, so the map falls back to its default
            // window.
            val events = marker.tag as? List<*> ?: return null
            titleView.text = (events.first() as EventClusterItem).event.name
            // For a cluster of 3 events this formats the string with 2.
            snippetView.text =
                context.getString(R.string.one_info_window_plus_more, events.size - 1)
            snippetView.visible()
            infoIcon.gone()
        }


        return view
    }

    override fun getInfoContents(marker: Marker): View? {
        return null
    }
}
