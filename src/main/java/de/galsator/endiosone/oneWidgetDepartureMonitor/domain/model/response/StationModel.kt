/*
 * Describes a station and exposes it as a map cluster item; its position, title and empty snippet
 * come from these fields.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

data class StationModel(
    val id: String = "",
    val name: String = "",
    val latitude: String?,
    val longitude: String?,
    val distance: Int = 0,
    val rating: Int = 0,
    val lines: List<LineModel> = emptyList()
) : ClusterItem {
    override fun getPosition(): LatLng {
        return LatLng(
            latitude?.toDouble() ?: 0.0,
            longitude?.toDouble() ?: 0.0
        )
    }

    override fun getTitle(): String {
        return name
    }

    override fun getSnippet(): String {
        return ""
    }
}
