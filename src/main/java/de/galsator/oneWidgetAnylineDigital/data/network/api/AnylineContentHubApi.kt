/*
 * Retrofit endpoint that posts a GraphQL help query; callers unwrap the raw Response.
 */
package de.galsator.oneWidgetAnylineDigital.data.network.api

import de.galsator.one.contenthublibrary.help.HelpResponse
import de.galsator.oneWidgetAnylineDigital.data.network.request.HelpRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AnylineContentHubApi {

    /**
     * A relative path, so it is appended to the base URL's path.
     */
    @POST("graphql")
    suspend fun getHelp(
        @Body query: HelpRequest
    ): Response<HelpResponse>
}
