/*
 * Holds one station as an item for the map clustering library, which reads its position, title and
 * an always empty snippet.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

data class StationItem(
    val id: String = "",
    val name: String = "",
    var type: String = "",
    val latitude: String = "",
    val longitude: String = "",
    val distance: Int = 0,
    val rating: Int = 0,
    val lines: List<LineModel> = emptyList()
) : ClusterItem {
    override fun getPosition(): LatLng {
        return LatLng(latitude.toDouble(), longitude.toDouble())
    }

    override fun getTitle(): String {
        return name
    }

    override fun getSnippet(): String {
        return ""
    }
}
