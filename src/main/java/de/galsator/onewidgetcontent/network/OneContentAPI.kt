/*
 * Retrofit interface whose two suspending calls both POST a query body to the same graphql path.
 * Only the declared response type differs, so the body's query alone decides what the server
 * returns.
 */
package de.galsator.onewidgetcontent.network

import de.galsator.onewidgetcontent.models.OneWidgetContentQueryBody
import de.galsator.onewidgetcontent.models.categories.OneWidgetContentCategoriesResponse
import de.galsator.onewidgetcontent.models.content.OneWidgetContentItemsResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

internal interface OneContentAPI {
    @POST("graphql")
    suspend fun getCategories(@Body query: OneWidgetContentQueryBody): Response<OneWidgetContentCategoriesResponse>
    @POST("graphql")
    suspend fun getContent(@Body query: OneWidgetContentQueryBody): Response<OneWidgetContentItemsResponse>
}
