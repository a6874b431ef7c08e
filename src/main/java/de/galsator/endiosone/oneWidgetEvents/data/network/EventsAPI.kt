/*
 * Retrofit calls that both POST a query body to the same graphql path and differ only in the
 * response model parsed. Returning Response lets callers inspect the status instead of getting an
 * exception on error codes.
 */
package de.galsator.endiosone.oneWidgetEvents.data.network

import de.galsator.endiosone.oneWidgetEvents.domain.models.CategoryContentModel
import de.galsator.endiosone.oneWidgetEvents.domain.models.EventContentModel
import de.galsator.endiosone.oneWidgetEvents.domain.models.EventQueryBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface EventsAPI {

    @POST("graphql")
    suspend fun getAllEvents(@Body query: EventQueryBody): Response<EventContentModel>

    @POST("graphql")
    suspend fun getAllCategories(@Body query: EventQueryBody): Response<CategoryContentModel>
}
