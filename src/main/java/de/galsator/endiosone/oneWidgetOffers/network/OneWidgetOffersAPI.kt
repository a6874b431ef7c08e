/*
 * Declares a Retrofit service whose two suspend calls both POST a query body to the same graphql
 * path and return the raw HTTP response, so only the body decides what is fetched.
 */
package de.galsator.endiosone.oneWidgetOffers.network

import de.galsator.endiosone.oneWidgetOffers.models.OneWidgetOffersQueryBody
import de.galsator.endiosone.oneWidgetOffers.models.overview.OneWidgetOffersOverviewResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface OneWidgetOffersAPI {

    @POST("graphql")
    suspend fun getAllOffers(
        @Body query: OneWidgetOffersQueryBody
    ): Response<OneWidgetOffersOverviewResponse>

    @POST("graphql")
    suspend fun getAllCategories(
        @Body query: OneWidgetOffersQueryBody
    ): Response<OneWidgetOffersOverviewResponse>
}
