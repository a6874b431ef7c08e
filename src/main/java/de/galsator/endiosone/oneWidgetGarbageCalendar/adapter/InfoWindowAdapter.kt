/*
 * Draws a custom map marker info window from a single layout inflated once and reused for every
 * marker. Each getInfoWindow call writes that marker's title and snippet into the shared views and
 * returns the same view object.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetGarbageCalendar.R

class InfoWindowAdapter(val context: Context) : GoogleMap.InfoWindowAdapter {
    private val view = LayoutInflater.from(context).inflate(R.layout.one_info_window, null)
    private val titleView: OneTextView = view.findViewById(R.id.titleView)
    private val snippetView: OneTextView = view.findViewById(R.id.snippetView)
    private val infoIcon: ImageView = view.findViewById(R.id.infoIcon)

    /**
     * The icon is hidden once at construction, and nothing later shows it again.
     */
    init {
        infoIcon.gone()
    }

    override fun getInfoContents(marker: Marker?): View {
        TODO("not implemented")
    }

    override fun getInfoWindow(marker: Marker): View {
        titleView.text = marker.title
        // Because the view is shared, the snippet must be made visible again here, or a marker
        // shown after one with no snippet would keep it hidden.
        if (marker.snippet.isNullOrEmpty()) {
            snippetView.gone()
        } else {
            snippetView.text = marker.snippet
            snippetView.visible()
        }
        return view
    }
}
