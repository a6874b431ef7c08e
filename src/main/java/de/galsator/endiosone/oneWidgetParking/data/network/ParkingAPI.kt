/*
 * Declares a Retrofit POST to the parkingV2 connect path that yields a list of parking spots.
 */
package de.galsator.endiosone.oneWidgetParking.data.network

import de.galsator.endiosone.oneWidgetParking.domain.model.response.ParkingSpot
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ParkingAPI {
    @POST("/v1/connect?name=parkingV2")
    @Headers("Content-Type: application/json")
    suspend fun getParkingSpotsAsync(
        @Body emptyBody: String
    ): Response<List<ParkingSpot>>
}
