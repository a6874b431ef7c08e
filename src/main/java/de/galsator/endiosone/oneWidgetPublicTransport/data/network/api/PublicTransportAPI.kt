/*
 * A Retrofit client that sends all five public transport calls as POSTs to one identical URL, so
 * only the body type tells the requests apart. The departure, connection and autocomplete bodies
 * each carry a fixed operation name and an optional nested request. Every method returns
 * Retrofit's Response, so callers check the status code and the body themselves.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.data.network.api

import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.AutocompleteBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.ConnectionBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.DepartureMonitorBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.NearbystationsBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.SupportedPointTypesBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.ConnectionResponse
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.DepartureResponse
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.StationResponse
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.SupportedPointTypesResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PublicTransportAPI {
    /**
     * The leading slash makes Retrofit replace any path in the base URL, while keeping the
     * name=publicTransportation query parameter.
     */
    @POST("/v1/connect?name=publicTransportation")
    suspend fun getDepartures(
        @Body body: DepartureMonitorBody
    ): Response<DepartureResponse>
    @POST("/v1/connect?name=publicTransportation")
    suspend fun getConnections(
        @Body body: ConnectionBody
    ): Response<ConnectionResponse>
    @POST("/v1/connect?name=publicTransportation")
    suspend fun getNearbyStations(
        @Body body: NearbystationsBody
    ): Response<StationResponse>
    /**
     * This shares StationResponse with getNearbyStations, so both station lookups are parsed into
     * the same model.
     */
    @POST("/v1/connect?name=publicTransportation")
    suspend fun getAutocompleteStations(
        @Body body: AutocompleteBody
    ): Response<StationResponse>
    @POST("/v1/connect?name=publicTransportation")
    suspend fun getSupportedPointTypes(
        @Body body: SupportedPointTypesBody
    ): Response<SupportedPointTypesResponse>
}
