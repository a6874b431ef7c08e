/*
 * Builds a custom Google Maps info window from the marker's tag. A single cinema shows its name
 * with the info icon, while a list of cinemas shows the first name plus a count of the rest. One
 * view is inflated once and reused, so each call overwrites the text and visibility left by the
 * previous call.
 */
package de.galsator.endiosone.oneWidgetCinema.adapters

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
import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.models.CinemaModel

class MapItemInfoWindowAdapter(
    val context: Context,
) : GoogleMap.InfoWindowAdapter {

    private val view: View = LayoutInflater.from(context).inflate(R.layout.one_info_window, null)
    private val titleView: OneTextView = view.findViewById(R.id.titleView)
    private val snippetView: OneTextView = view.findViewById(R.id.snippetView)
    private val infoIcon: ImageView = view.findViewById(R.id.infoIcon)

    /**
     * Returning null here leaves the window to getInfoWindow, whose non-null result replaces the
     * whole window frame.
     */
    override fun getInfoContents(marker: Marker): View? = null

    override fun getInfoWindow(marker: Marker): View? {
        when (val data = marker.tag) {
            is ClusterItem -> {
                val cinema = data as CinemaModel
                titleView.text = cinema.name
                snippetView.gone()
                infoIcon.visible()
            }
            is Collection<*> -> {
                // A collection that is not a List gives null here, and the map then falls back to
                // its default window.
                val cinemas = data as? List<CinemaModel> ?: return null
                titleView.text = cinemas.first().name
                // With three cinemas in the list the count passed is 2, because the first one is
                // already named in the title.
                snippetView.text = context.getString(R.string.one_info_window_plus_more, cinemas.size - 1)
                snippetView.visible()
                infoIcon.gone()
            }
        }

        return view
    }
}
