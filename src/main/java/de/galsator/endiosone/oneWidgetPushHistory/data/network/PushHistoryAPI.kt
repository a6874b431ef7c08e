/*
 * Declares the Retrofit call that fetches sent push messages, with fixed query parameters
 * selecting the message service's notification process.
 */
package de.galsator.endiosone.oneWidgetPushHistory.data.network

import de.galsator.endiosone.oneWidgetPushHistory.domain.model.PushHistoryMessage
import retrofit2.Response
import retrofit2.http.GET

interface PushHistoryAPI {

	@GET("v2/connect?to=messageService&process=notification&version=1")
	suspend fun getSentPushMessages(): Response<List<PushHistoryMessage>>

}
