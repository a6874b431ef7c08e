/*
 * Declares the Retrofit endpoints for the ERP meter-reading connector. One fetches addresses and
 * the other posts a report. Both use the same path and fixed query string, and only the HTTP
 * method tells them apart.
 */
package de.galsator.oneWidgetAnylineErp.data.network.api

import de.galsator.oneWidgetAnylineErp.data.network.response.AnylineErpAddressesResponse
import de.galsator.oneWidgetAnylineErp.data.network.response.AnylineErpReportResponse
import de.galsator.oneWidgetAnylineErp.domain.models.AnylineErpReportModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AnylineErpApi {
    /**
     * Retrofit appends the mock flag to the fixed query string, so each call chooses mock or live
     * data.
     */
    @GET("/v2/connect?to=erpConnector&process=meterReadingErp&version=1")
    suspend fun getAddresses(
        @Query("mock") mock: Boolean
    ): Response<AnylineErpAddressesResponse>

    @POST("/v2/connect?to=erpConnector&process=meterReadingErp&version=1")
    suspend fun sendAnylineReport(
        @Body request: AnylineErpReportModel,
        @Query("mock") mock: Boolean
    ): Response<AnylineErpReportResponse>
}
