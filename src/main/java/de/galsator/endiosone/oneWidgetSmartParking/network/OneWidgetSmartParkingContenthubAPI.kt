/*
 * Declares the Retrofit endpoint that posts a query body to the content hub's graphql path and
 * returns the HTTP response holding parsed parking spots.
 */
package de.galsator.endiosone.oneWidgetSmartParking.network

import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingQueryBody
import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSpotResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface OneWidgetSmartParkingContenthubAPI {
    @POST("graphql")
    suspend fun getParkingSpots(@Body body: OneWidgetSmartParkingQueryBody) : Response<OneWidgetSmartParkingSpotResponse>
}
