/*
 * Retrofit endpoints for reading and changing bank data. Both calls use the same connector path
 * and return the raw Response, so callers must check the status and body themselves.
 */
package de.galsator.endiosone.oneWidgetBankData.data.network.api

import de.galsator.endiosone.oneWidgetBankData.data.network.request.BankDataEditRequest
import de.galsator.endiosone.oneWidgetBankData.data.network.response.BankDataEditResponse
import de.galsator.endiosone.oneWidgetBankData.data.network.response.BankDataResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Query

interface BankDataAPI {
    @GET("v2/connect?to=erpConnector&process=bank&version=1")
    suspend fun getBankData(@Query("mock") mock: Boolean): Response<BankDataResponse>

    /**
     * The PATCH uses the same path and fixed query string as the GET; only the method and the JSON
     * body differ.
     */
    @PATCH("v2/connect?to=erpConnector&process=bank&version=1")
    suspend fun editBankData(
        @Body body: BankDataEditRequest,
        @Query("mock") mock: Boolean
    ): Response<BankDataEditResponse>

}
