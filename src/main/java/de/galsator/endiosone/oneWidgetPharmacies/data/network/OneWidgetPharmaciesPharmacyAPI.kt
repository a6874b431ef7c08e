/*
 * Declares a Retrofit call that posts a GraphQL query body to the graphql path, relative to the
 * client's base URL. It suspends until the content hub reply arrives, wrapped in a Response.
 */
package de.galsator.endiosone.oneWidgetPharmacies.data.network

import de.galsator.endiosone.oneWidgetPharmacies.domain.models.contenthub.OneWidgetPharmaciesContenthubModel
import de.galsator.endiosone.oneWidgetPharmacies.domain.models.contenthub.OneWidgetPharmaciesQueryBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface OneWidgetPharmaciesPharmacyAPI {

    /**
     * suspend function for pharmacies content
     * @param body with query for graphql
     */
    @POST("graphql")
    suspend fun getPharmacies(@Body body: OneWidgetPharmaciesQueryBody): Response<OneWidgetPharmaciesContenthubModel>
}
