/*
 * Abstracts fetching sent push messages: it suspends and wraps the list in a DomainResult.
 */
package de.galsator.endiosone.oneWidgetPushHistory.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetPushHistory.domain.model.PushHistoryMessage

interface PushHistoryRepository {
    suspend fun getSentPushMessages(): DomainResult<List<PushHistoryMessage>>
}
