/*
 * Sends a prepared tracking JSON string and reports the outcome as a DomainResult.
 */
package de.galsator.endiosone.foundation.tracking.internal

import de.galsator.endiosone.foundation.network.result.DomainResult

internal interface TrackingRepository {

    suspend fun track(json: String): DomainResult<Unit>
}
