/*
 * Declares two suspending queries, one for public transports and one for prices, that take the
 * same PublicTransportQueryBody and both return a DomainResult of GraphQlResponse.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.requests.PublicTransportQueryBody
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.GraphQlResponse

interface GraphQlRepository {
    suspend fun getPublicTransports(query: PublicTransportQueryBody): DomainResult<GraphQlResponse>
    suspend fun getPrices(query: PublicTransportQueryBody): DomainResult<GraphQlResponse>
}
