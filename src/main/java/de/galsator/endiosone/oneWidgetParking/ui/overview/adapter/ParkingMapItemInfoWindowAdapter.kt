package de.galsator.endiosone.oneWidgetParking.ui.overview.adapter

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
import de.galsator.endiosone.oneWidgetParking.R
import de.galsator.endiosone.oneWidgetParking.domain.model.response.ParkingSpot

/**
 * This is a custom [GoogleMap.InfoWindowAdapter] with a custom layout called [R.layout.one_info_window].
 */
class ParkingMapItemInfoWindowAdapter(
    val context: Context
) : GoogleMap.InfoWindowAdapter {

    /**
     * Here we create the [View] which is also our layout.
     * Let's store the text views and the icon, so we can set the names dynamically.
     */
    private val view = LayoutInflater.from(context).inflate(R.layout.one_info_window, null)
    /**
     * One inflated view is reused for every marker, so each branch below must set the visibility
     * of both the snippet and the icon.
     */
    private val titleView: OneTextView = view.findViewById(R.id.titleView)
    private val snippetView: OneTextView = view.findViewById(R.id.snippetView)
    private val infoIcon: ImageView = view.findViewById(R.id.infoIcon)


    /**
     * Single parking spot. Set the [titleView] to the name of the [ParkingSpot].
     *
     * Clustered marker (aka more than one parking spot). Display the first item's name and "+x more".
     */
    override fun getInfoWindow(marker: Marker): View? {
        when {
            marker.tag is ClusterItem -> {
                titleView.text = (marker.tag as ParkingSpot).name
                snippetView.gone()
                infoIcon.visible()
            }
            marker.tag is Collection<*> -> {
                // A tag that is not a List returns null here, so the map falls back to
                // getInfoContents and then to its default window.
                val singleItems = marker.tag as? List<ParkingSpot> ?: return null
                titleView.text = singleItems.first().name
                // The list must not be empty, since first() throws on an empty list. Three spots
                // give "+2 more".
                snippetView.text = context.getString(R.string.one_info_window_plus_more, singleItems.size - 1)
                snippetView.visible()
                infoIcon.gone()
            }
        }
        return view
    }

    override fun getInfoContents(marker: Marker): View? {
        return null
    }

}
