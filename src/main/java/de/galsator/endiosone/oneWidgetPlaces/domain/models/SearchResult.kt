/*
 * Models one place from a Places reply and serves it to map clustering: the position, title and
 * snippet come from its geometry, name and vicinity.
 */
package de.galsator.endiosone.oneWidgetPlaces.domain.models

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/**
 * One place of a Places nearby search or details reply; property names match its snake_case keys.
 * On the map it is a cluster item at its geometry's location.
 */
data class SearchResult(
    val place_id: String?,
    val name: String?,
    val vicinity: String?,
    val types: List<String>?,
    val address_components: List<AddressComponent>?,
    val geometry: OneWidgetPlacesGeometry,
    val photos: List<OneWidgetPlacesPhoto>?,
    val opening_hours: OneWidgetPlacesOpeningHours?,
    val website: String?,
    val formatted_phone_number: String?,
) : ClusterItem {

    /**
     * Built anew from the geometry on each call; geometry is non-null, so every result has a
     * position.
     */
    override fun getPosition() = LatLng(geometry.location.lat, geometry.location.lng)

    /**
     * Title and snippet may be null, because name and vicinity are optional in the reply.
     */
    override fun getTitle() = name

    override fun getSnippet() = vicinity
}

/**
 * Whether the place is open now, and its hours as one text a weekday.
 */
data class OneWidgetPlacesOpeningHours(
    val open_now: Boolean,
    val weekday_text: List<String>?,
)
