/*
 * Declares a suspending lookup of directions between an origin and a destination for a given mode,
 * returning a DomainResult of DirectionsResponse.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetPublicTransport.data.network.models.responses.DirectionsResponse

interface DirectionsRepository {
    suspend fun getDirections(
        origin: String,
        destination: String,
        mode: String
    ): DomainResult<DirectionsResponse>
}
