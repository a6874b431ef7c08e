/*
 * Declares the suspending lookups the public transport widget needs for departures, stations,
 * connections and point types. Each takes its own request body type and hands back its response as
 * a DomainResult, so a caller picks the body class matching the lookup it wants.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.AutocompleteBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.ConnectionBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.DepartureMonitorBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.NearbystationsBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.SupportedPointTypesBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.ConnectionResponse
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.DepartureResponse
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.StationResponse
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.SupportedPointTypesResponse

interface PublicTransportRepository {

    /**
     * All methods suspend, so callers must invoke them from a coroutine or another suspend
     * function.
     */
    suspend fun getDeparturesModel(
        body: DepartureMonitorBody
    ): DomainResult<DepartureResponse>

    /**
     * Returns the same StationResponse type as getNearbyStationsModel, so typed-in searches and
     * location searches yield station results of one shape.
     */
    suspend fun getAutocompleteStationsModel(
        body: AutocompleteBody
    ): DomainResult<StationResponse>

    suspend fun getConnectionsModel(
        body: ConnectionBody
    ): DomainResult<ConnectionResponse>

    suspend fun getNearbyStationsModel(
        body: NearbystationsBody
    ): DomainResult<StationResponse>

    suspend fun getSupportedPointTypes(
        body: SupportedPointTypesBody
    ): DomainResult<SupportedPointTypesResponse>
}
