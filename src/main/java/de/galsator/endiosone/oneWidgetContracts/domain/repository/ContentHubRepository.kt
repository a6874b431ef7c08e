/*
 * Suspending contract for loading help content: a HelpRequest goes in, a HelpModel comes back
 * wrapped in a DomainResult.
 */
package de.galsator.endiosone.oneWidgetContracts.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetContracts.data.network.model.request.HelpRequest
import de.galsator.endiosone.oneWidgetContracts.domain.model.HelpModel

interface ContentHubRepository {
    suspend fun getHelp(request: HelpRequest): DomainResult<HelpModel>
}
