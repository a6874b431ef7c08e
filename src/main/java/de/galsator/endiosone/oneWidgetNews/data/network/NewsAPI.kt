/*
 * A Retrofit interface for one suspend endpoint that POSTs a news query as the request body and
 * returns the raw HTTP Response.
 */
package de.galsator.endiosone.oneWidgetNews.data.network

import de.galsator.endiosone.oneWidgetNews.domain.model.GetNewsBody
import de.galsator.endiosone.oneWidgetNews.domain.model.NewsResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface NewsAPI {

    /**
     * The service is picked by the name query parameter on the connect path.
     */
    @POST("/v1/connect?name=NewsV2")
    suspend fun getNews(
        @Body query: GetNewsBody
    ): Response<NewsResponse>

}
