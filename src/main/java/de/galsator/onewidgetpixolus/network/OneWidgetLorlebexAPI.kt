/*
 * Retrofit interface with one suspend POST that sends the meter model as the request body. It
 * returns the raw Response, so callers handle HTTP errors themselves.
 */
package de.galsator.onewidgetpixolus.network

import de.galsator.onewidgetpixolus.models.OneWidgetLorlebexResponse
import de.galsator.onewidgetpixolus.models.OneWidgetMeterModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Sends a confirmed reading to the ERP connector of the app's backend; its result is "OK" once it is taken.
 */
interface OneWidgetLorlebexAPI {
    /**
     * The path starts with a slash, so Retrofit resolves it against the host root of the base URL.
     * The query string selects the process and its version.
     */
    @POST("/v2/connect?to=erpConnector&process=meterReadingLorlebex&version=1")
    suspend fun sendMeterReading(@Body meter: OneWidgetMeterModel): Response<OneWidgetLorlebexResponse>
}
