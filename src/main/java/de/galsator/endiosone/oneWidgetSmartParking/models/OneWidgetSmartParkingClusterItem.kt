/*
 * Turns one parking spot into a map cluster item: the spot's name is the title, the snippet is
 * empty, and the spot's place coordinates give the position. The occupancy flag, texts, categories
 * and images are taken from the spot when the item is built.
 */
package de.galsator.endiosone.oneWidgetSmartParking.models

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

import de.galsator.one.contenthublibrary.AdditionalInformation
import de.galsator.one.contenthublibrary.Category

class OneWidgetSmartParkingClusterItem (
    spot: OneWidgetSmartParkingSpot
) : ClusterItem
{
    private val mTitle: String = spot.name

    override fun getTitle(): String = mTitle

    override fun getSnippet(): String = ""

    private val mPosition: LatLng;

    init {
        // Missing coordinates fall back to 0.0
        val latitude = spot.place?.coordinate?.latitude ?: 0.0
        val longitude = spot.place?.coordinate?.longitude ?: 0.0

        mPosition = LatLng(latitude, longitude)
    }

    override fun getPosition(): LatLng = mPosition

    // Read once at construction, so a later change to the spot's mutable occupied flag does not
    // reach this item.
    val isOccupied: Boolean = spot.occupied

    val texts: List<AdditionalInformation> = spot.additionalInformation

    val categories: List<Category> = spot.categories

    val images: List<String> = spot.images
}
