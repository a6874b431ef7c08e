/*
 * Supplies marker info windows from one view inflated at construction and reused for every marker.
 * A marker tagged with a single ClusterItem shows that station's name alone, with the snippet
 * hidden; a marker tagged with a collection shows the first station's name plus a count of the
 * others.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterItem
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.StationItem

internal class MapItemInfoAdapter(
    val context: Context
) : GoogleMap.InfoWindowAdapter {

    private val view: View =  LayoutInflater.from(context).inflate(R.layout.one_info_window, null)
    private val titleView: OneTextView = view.findViewById(R.id.titleView)
    private val snippetView: OneTextView = view.findViewById(R.id.snippetView)
    override fun getInfoWindow(marker: Marker): View? {
        if (marker.tag is ClusterItem) {
            val item = marker.tag as StationItem
            titleView.text = item.name
            snippetView.gone()
        } else if (marker.tag is Collection<*>){
            // A tag that is not a List returns null, so the map falls back to its default window;
            // with three stations the snippet string gets 2 as its argument.
            val items = marker.tag as? List<StationItem> ?: return null
            titleView.text = items.first().name
            snippetView.text = context.getString(R.string.one_info_window_plus_more, items.size - 1)
            snippetView.visible()
        }
        return view
    }

    override fun getInfoContents(marker: Marker): View? {
        return null
    }
}
