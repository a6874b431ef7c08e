/*
 * Declares the single Retrofit call to the directions JSON endpoint, sending origin, destination,
 * travel mode and key as query parameters.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.api

import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.DirectionsResponse

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Google Directions web service; origin and destination are "lat,lng" strings.
 */
interface DirectionsAPI {
    /**
     * Returns the whole Response, so a non-2xx reply arrives as an unsuccessful Response with no
     * body instead of as an exception.
     */
    @GET("maps/api/directions/json")
    suspend fun getDirections(
        @Query("origin") origin: String,
        @Query("destination") destination: String,
        @Query("mode") mode: String,
        @Query("key") key: String
    ): Response<DirectionsResponse>
}
