package de.galsator.oneWidgetAnylineErp.data.network.api

import de.galsator.one.contenthublibrary.help.HelpResponse
import de.galsator.oneWidgetAnylineErp.data.network.request.HelpRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Sends help queries as a POST body to the single graphql endpoint and returns the raw Retrofit
 * response.
 */
interface AnylineErpContentHubApi {
    @POST("graphql")
    suspend fun getHelp(
        @Body query: HelpRequest,
    ): Response<HelpResponse>
}
