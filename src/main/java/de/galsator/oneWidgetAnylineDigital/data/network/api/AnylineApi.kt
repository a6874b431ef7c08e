/*
 * Retrofit endpoint that posts a meter-reading report; callers get the raw Response to check the
 * status.
 */
package de.galsator.oneWidgetAnylineDigital.data.network.api

import de.galsator.oneWidgetAnylineDigital.data.network.request.AnylineReportRequest
import de.galsator.oneWidgetAnylineDigital.data.network.response.AnylineReportResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AnylineApi {

    /**
     * The leading slash makes the path resolve from the host root, ignoring any path in the base
     * URL.
     */
    @POST("/v2/connect?to=erpConnector&process=meterReading&version=1")
    suspend fun sendAnylineReport(
        @Body request: AnylineReportRequest
    ): Response<AnylineReportResponse>
}
