package de.galsator.endiosone.oneWidgetInvoices.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetInvoices.data.network.model.request.HelpRequest
import de.galsator.endiosone.oneWidgetInvoices.domain.model.HelpModel

/**
 * Contract for fetching help content: takes a help request and returns the help model wrapped in a
 * domain result.
 */
interface ContentHubRepository {
  suspend fun getHelp(request: HelpRequest): DomainResult<HelpModel>
}
