/*
 * Declares the Retrofit endpoint that sends one coordinate string and an API key to Google's
 * geocoding JSON service.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.network.googleapi

import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicPlaceSearchResult
import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Query

interface OneWidgetPhotovoltaicPlaceAPI {

    /**
     * latLng must already be the comma-joined "latitude,longitude" text, and the raw Response is
     * returned unwrapped.
     */
    @POST("maps/api/geocode/json")
    suspend fun searchNearPlaces(
        @Query("latlng") latLng: String,
        @Query("key") key: String
    ): Response<OneWidgetPhotovoltaicPlaceSearchResult>
}
