/*
 * Retrofit service for the content hub that POSTs a HelpRequest to the relative "graphql" path and
 * returns the raw HelpResponse wrapper.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.data.network.api

import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.request.HelpRequest
import de.galsator.one.contenthublibrary.help.HelpResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ContentHubApi {

    @POST("graphql")
    suspend fun getHelp(@Body query: HelpRequest): Response<HelpResponse>
}
