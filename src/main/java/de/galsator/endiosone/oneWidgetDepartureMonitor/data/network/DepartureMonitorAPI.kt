/*
 * Declares the Retrofit calls to the public-transport backend. Each of the four suspend functions
 * POSTs a JSON body and returns the raw Retrofit Response. HTTP error statuses therefore arrive as
 * unsuccessful responses rather than exceptions, so callers must check isSuccessful and a possibly
 * null body. Network failures still throw from the suspend call.
 */
package de.galsator.endiosone.oneWidgetDepartureMonitor.data.network

import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request.AutocompleteBody
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request.DepartureMonitorBody
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request.DepartureMonitorDetailsBody
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.request.NearbyStationsBody
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.DepartureMonitorDetailsResponse
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.DepartureMonitorResponse
import de.galsator.endiosone.oneWidgetDepartureMonitor.domain.model.response.StationsResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface DepartureMonitorAPI {

    /**
     * All four calls share this path and query, so the body type alone distinguishes which request
     * the backend receives.
     */
    @POST("v1/connect?name=publicTransportation")
    @Headers("Content-Type: application/json")
    suspend fun getDepartures(@Body body: DepartureMonitorBody): Response<DepartureMonitorResponse>
    /**
     * Nearby and autocomplete searches both decode into StationsResponse, so their results can be
     * handled by the same code.
     */
    @POST("v1/connect?name=publicTransportation")
    @Headers("Content-Type: application/json")
    suspend fun getNearbyStations(@Body body: NearbyStationsBody): Response<StationsResponse>
    @POST("v1/connect?name=publicTransportation")
    @Headers("Content-Type: application/json")
    suspend fun getAutocompleteStations(@Body body: AutocompleteBody): Response<StationsResponse>

    /**
     * Fetches the details for a departure, described by a DepartureMonitorDetailsBody, and returns
     * its own response type.
     */
    @POST("v1/connect?name=publicTransportation")
    @Headers("Content-Type: application/json")
    suspend fun getDeparturesDetails(@Body body: DepartureMonitorDetailsBody): Response<DepartureMonitorDetailsResponse>
}
