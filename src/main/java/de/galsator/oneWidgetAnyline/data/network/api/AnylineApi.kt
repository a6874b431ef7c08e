/*
 * Declares one Retrofit suspend call that posts a report body and returns the raw Response, so
 * callers must check success and status themselves.
 */
package de.galsator.oneWidgetAnyline.data.network.api

import de.galsator.oneWidgetAnyline.data.network.request.AnylineReportRequest
import de.galsator.oneWidgetAnyline.data.network.response.AnylineReportResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AnylineApi {
    /**
     * The path starts with a slash, so Retrofit resolves it from the base URL's host root and
     * drops any path in the base URL.
     */
    @POST("/v2/connect?to=erpConnector&process=meterReading&version=1")
    suspend fun sendAnylineReport(@Body request: AnylineReportRequest) : Response<AnylineReportResponse>
}
