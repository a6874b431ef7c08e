/*
 * Builds the custom info window for map markers from one view that is inflated once and reused.
 * What the view shows depends on the marker's tag. A single cluster-item tag shows its title with
 * the info icon. A list of items shows the first title plus a "more" count, and hides the icon.
 * getInfoContents returns null because getInfoWindow supplies the whole window.
 */
package de.galsator.endiosone.oneWidgetOffers.adapters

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
import de.galsator.endiosone.oneWidgetOffers.R
import de.galsator.endiosone.oneWidgetOffers.models.OneWidgetOffersClusterItem

class OneWidgetOffersMapItemInfoWindowAdapter(val context: Context) :
    GoogleMap.InfoWindowAdapter {

    /**
     * Inflated without a parent and shared by all markers, so each getInfoWindow call overwrites
     * the texts and visibilities set by the previous call.
     */
    private val view: View =
        LayoutInflater.from(context).inflate(R.layout.one_info_window, null)

    private val titleView: OneTextView = view.findViewById(R.id.titleView)
    private val snippetView: OneTextView = view.findViewById(R.id.snippetView)
    private val infoIcon: ImageView = view.findViewById(R.id.infoIcon)

    override fun getInfoWindow(marker: Marker): View? {

        when (val tag = marker.tag) {
            is ClusterItem -> {
                val offerClusterItem = tag as OneWidgetOffersClusterItem
                titleView.text = offerClusterItem.title
                snippetView.gone()
                infoIcon.visible()
            }
            is Collection<*> -> {
                // A collection that is not a List returns null. The element type is not checked at
                // runtime because of erasure, and first() needs a non-empty list.
                val clusterItems = tag as? List<OneWidgetOffersClusterItem> ?: return null
                titleView.text = clusterItems.first().title
                // The count excludes the titled item. For example, three items show the first
                // title with 2 as the format argument.
                snippetView.text =
                    context.getString(R.string.one_info_window_plus_more, clusterItems.size - 1)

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
