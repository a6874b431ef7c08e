/*
 * Sends a help query as a POST to a GraphQL endpoint and returns the unparsed Response wrapper for
 * the caller to check.
 */
package de.galsator.endiosone.oneWidgetBankData.data.network.api

import de.galsator.endiosone.oneWidgetBankData.data.network.request.HelpRequest
import de.galsator.one.contenthublibrary.help.HelpResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ContentHubApi {

    @POST("graphql")
    suspend fun getHelp(@Body query: HelpRequest): Response<HelpResponse>
}
