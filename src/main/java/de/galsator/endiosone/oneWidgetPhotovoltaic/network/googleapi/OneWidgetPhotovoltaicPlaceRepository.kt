/*
 * Defines the domain-level contract for nearby-place lookup, which takes a map LatLng and a key
 * and yields a DomainResult rather than an HTTP response.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.network.googleapi

import com.google.android.gms.maps.model.LatLng
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicPlaceSearchResult

interface OneWidgetPhotovoltaicPlaceRepository {

    suspend fun searchNearPlaces(key: String, latLng: LatLng): DomainResult<OneWidgetPhotovoltaicPlaceSearchResult>
}
