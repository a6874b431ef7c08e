/*
 * Declares the suspending contract for loading a MessagesResponse wrapped in a DomainResult, with
 * a mock flag passed through to implementations.
 */
package de.galsator.endiosone.oneWidgetMessages.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetMessages.data.network.model.MessagesResponse

interface MessagesRepository {
    suspend fun getData(mock: Boolean): DomainResult<MessagesResponse>
}
