/*
 * A Retrofit client for a GraphQL endpoint. Both suspend methods post the same query body type to
 * the same path and return the same response type.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.api

import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.PublicTransportQueryBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.GraphQlResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface GraphQlAPI {
    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's own path.
     */
    @POST("graphql")
    suspend fun getPrices(
        @Body query:PublicTransportQueryBody
    ):Response<GraphQlResponse>
    @POST("graphql")
    suspend fun getPublicTransports(
        @Body query:PublicTransportQueryBody
    ):Response<GraphQlResponse>
}
