/*
 * Draws the whole info window for a Google Maps marker by filling one layout, inflated once, with
 * the marker's title and snippet. Because getInfoWindow always returns that view, the map uses it
 * as the full window frame.
 */
package de.galsator.endiosone.oneDetailActivity.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

import de.galsator.endiosone.details.R
import de.galsator.endiosone.foundation.views.OneTextView

class OneInfoWindowAdapter(context: Context) : GoogleMap.InfoWindowAdapter {

    /**
     * Inflated once with no parent and then reused for every marker the map asks about.
     */
    private var view: View = LayoutInflater.from(context).inflate(R.layout.one_info_window, null)

    override fun getInfoContents(marker: Marker?): View? {
        TODO("not implemented")
    }

    /**
     * Visibility is set in both branches because the view is shared, so a field hidden for one
     * marker must be shown again for the next.
     */
    override fun getInfoWindow(marker: Marker): View {
        val titleView = view.findViewById<OneTextView>(R.id.titleView)
        if (marker.title.isNullOrEmpty()) {
            titleView.visibility = View.GONE
        }
        else {
            titleView.visibility = View.VISIBLE
            titleView.text = marker.title
        }

        val snippetView = view.findViewById<OneTextView>(R.id.snippetView)
        if (marker.snippet.isNullOrEmpty()) {
            snippetView.visibility = View.GONE
        }
        else {
            snippetView.visibility = View.VISIBLE
            snippetView.text = marker.snippet
        }

        return view
    }

}
