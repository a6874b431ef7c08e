/*
 * Retrofit endpoint that posts a help query to the relative graphql path and returns the raw
 * Response, so callers must check its status and body.
 */
package de.galsator.endiosone.oneWidgetInvoices.data.network.api

import de.galsator.endiosone.oneWidgetInvoices.data.network.model.request.HelpRequest
import de.galsator.one.contenthublibrary.help.HelpResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ContentHubApi {

    @POST("graphql")
    suspend fun getHelp(
        @Body query: HelpRequest
    ): Response<HelpResponse>
}
