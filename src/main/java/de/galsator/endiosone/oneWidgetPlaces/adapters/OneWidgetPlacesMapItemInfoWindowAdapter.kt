/*
 * Supplies the window shown above a map marker by filling one layout, inflated once, with a title
 * and an optional snippet. The marker's tag picks the case: a single ClusterItem shows only its
 * name, while a list shows its first place's name plus how many others there are. The same view is
 * rewritten and returned on each getInfoWindow call.
 */
package de.galsator.endiosone.oneWidgetPlaces.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterItem
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPlaces.R
import de.galsator.endiosone.oneWidgetPlaces.domain.models.SearchResult

class OneWidgetPlacesMapItemInfoWindowAdapter(val context: Context) : GoogleMap.InfoWindowAdapter {

    private val view: View
    private val titleView: OneTextView
    private val snippetView: OneTextView

    init {
        // Inflated without a parent, so this one view is handed out for every marker.
        view = LayoutInflater.from(context).inflate(R.layout.one_info_window, null)
        titleView = view.findViewById(R.id.titleView)
        snippetView = view.findViewById(R.id.snippetView)
    }

    override fun getInfoWindow(marker: Marker): View? {
        if (marker.tag is ClusterItem) {
            val searchResult = marker.tag as SearchResult
            titleView.text = searchResult.name
            snippetView.gone()
        } else if (marker.tag is Collection<*>) {
            // Example: a tag list of 4 places shows the first place's name and passes 3 to the
            // plus_more string. A tag that is neither type leaves the view's last text in place.
            val collection = marker.tag as? List<SearchResult> ?: return null
            titleView.text = collection.first().name
            snippetView.text =
                context.getString(R.string.one_info_window_plus_more, collection.size - 1)
            snippetView.visible()
        }
        return view
    }

    /**
     * The map only falls back to its default window when both this method and getInfoWindow return
     * null.
     */
    override fun getInfoContents(marker: Marker): View? {
        return null
    }
}
