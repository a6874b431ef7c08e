/*
 * Retrofit service that posts a HelpRequest body to the relative graphql path and returns the
 * HelpResponse wrapped in a raw Response.
 */
package de.galsator.endiosone.oneWidgetConsumption.data.network.api

import de.galsator.endiosone.oneWidgetConsumption.data.network.model.request.HelpRequest
import de.galsator.one.contenthublibrary.help.HelpResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

internal interface ContentHubApi {

    @POST("graphql")
    suspend fun getHelp(@Body query: HelpRequest): Response<HelpResponse>
}
