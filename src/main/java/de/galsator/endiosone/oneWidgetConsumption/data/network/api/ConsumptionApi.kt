/*
 * Retrofit service for consumption data: a GET that loads details and a POST that sends an edit
 * body, both taking a mock query flag and returning the raw Response.
 */
package de.galsator.endiosone.oneWidgetConsumption.data.network.api

import de.galsator.endiosone.oneWidgetConsumption.data.network.model.request.ConsumptionEditRequest
import de.galsator.endiosone.oneWidgetConsumption.data.network.model.response.ConsumptionEditResponse
import de.galsator.endiosone.oneWidgetConsumption.data.network.model.response.ConsumptionResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ConsumptionApi {

    @GET("v2/connect?to=erpConnector&process=consumption&version=1")
    suspend fun getConsumptionDetails(
        @Query("mock") mock: Boolean
    ): Response<ConsumptionResponse>

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path on
     * the base URL, unlike the relative v2 path above.
     */
    @POST("/v1/connect?name=erp&serviceName=Consumption&action=EDIT")
    suspend fun editConsumptionDetails(
        @Body request: ConsumptionEditRequest,
        @Query("mock") mock: Boolean
    ): Response<ConsumptionEditResponse>
}
