/*
 * Declares the GET endpoint that asks the occupancy service for one device's reading, sending
 * deviceId as the id query parameter.
 */
package de.galsator.endiosone.oneWidgetSmartParking.network

import de.galsator.endiosone.oneWidgetSmartParking.models.OneWidgetSmartParkingSigfoxResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface OneWidgetSmartParkingSigfoxAPI {
    @GET("sigfox/call.php?")
    suspend fun getOccupancy(@Query("id") deviceId: String) : Response<OneWidgetSmartParkingSigfoxResponse>
}
