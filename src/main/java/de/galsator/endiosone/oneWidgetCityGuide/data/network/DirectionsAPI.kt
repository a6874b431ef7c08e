/*
 * Retrofit interface for the Google Maps Directions JSON endpoint. The leading slash resolves the
 * path from the host root, ignoring any path in the base URL. optimizeWaypoints is sent as true
 * unless the caller overrides it.
 */
package de.galsator.endiosone.oneWidgetCityGuide.data.network

import de.galsator.endiosone.oneWidgetCityGuide.domain.model.directions.DirectionModel
import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Query

interface DirectionsAPI {
    @POST("/maps/api/directions/json")
    suspend fun getDirections(
        @Query("origin") origin: String,
        @Query("destination") destination: String,
        @Query("waypoints") waypoints: String,
        @Query("optimizeWaypoints") optimizeWaypoints: Boolean = true,
        @Query("mode") mode: String,
        @Query("key") key: String,
    ): Response<DirectionModel>
}
