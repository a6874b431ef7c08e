/*
 * Wraps an offer as a map cluster item, deriving the title and optional position once at
 * construction; the snippet is always empty.
 */
package de.galsator.endiosone.oneWidgetOffers.models

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import de.galsator.endiosone.oneWidgetOffers.models.overview.OfferItem

class OneWidgetOffersClusterItem(val offerItem: OfferItem) : ClusterItem {

    /**
     * A null offer name becomes an empty title.
     */
    private val title: String = offerItem.name ?: ""

    // Only set when the place has both latitude and longitude
    private val position: LatLng? = offerItem.place
        ?.coordinate
        ?.takeIf { coordinate -> coordinate.latitude != null && coordinate.longitude != null }
        ?.let { LatLng(it.latitude!!, it.longitude!!) }

    override fun getTitle(): String {
        return title
    }

    /**
     * Null when the offer has no place or coordinate, as well as when either value is missing.
     */
    override fun getPosition(): LatLng? {
        return position
    }

    override fun getSnippet(): String {
        return ""
    }
}
