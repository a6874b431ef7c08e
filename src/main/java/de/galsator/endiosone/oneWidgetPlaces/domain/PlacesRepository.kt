/*
 * Sets out the domain contract for place lookups. Each call takes the API key explicitly and wraps
 * its outcome in a DomainResult instead of a raw HTTP response.
 */
package de.galsator.endiosone.oneWidgetPlaces.domain

import com.google.android.gms.maps.model.LatLng
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetPlaces.domain.models.DetailResult
import de.galsator.endiosone.oneWidgetPlaces.domain.models.NearMeSearchResult

interface PlacesRepository {

    suspend fun searchNearPlaces(
        query: String,
        key: String,
        latLng: LatLng,
    ): DomainResult<NearMeSearchResult>

    /**
     * Continues an earlier nearby search using the next_page_token from its result.
     */
    suspend fun searchNearPlacesNextPage(
        pageToken: String,
        key: String,
    ): DomainResult<NearMeSearchResult>

    suspend fun getPlaceDetails(
        placeId: String,
        key: String,
    ): DomainResult<DetailResult>
}
