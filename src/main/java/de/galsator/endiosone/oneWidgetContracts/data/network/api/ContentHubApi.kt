/*
 * Declares a POST to the graphql path that fetches help content and sends the query text and the
 * widget id as the body.
 */
package de.galsator.endiosone.oneWidgetContracts.data.network.api

import de.galsator.endiosone.oneWidgetContracts.data.network.model.request.HelpRequest
import de.galsator.one.contenthublibrary.help.HelpResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Connects to ContentHub
 */
interface ContentHubApi {

	@POST("graphql")
	suspend fun getHelp(@Body query: HelpRequest): Response<HelpResponse>
}
