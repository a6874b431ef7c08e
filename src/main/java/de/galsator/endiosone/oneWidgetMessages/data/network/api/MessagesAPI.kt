/*
 * Declares the Retrofit call that fetches messages through the connect endpoint, sending the mock
 * flag as a query parameter.
 */
package de.galsator.endiosone.oneWidgetMessages.data.network.api

import de.galsator.endiosone.oneWidgetMessages.data.network.model.MessagesResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface MessagesAPI {

    @GET("v2/connect?to=erpConnector&process=message&version=1")
    suspend fun getData(
        @Query("mock") mock: Boolean
    ): Response<MessagesResponse>

}
