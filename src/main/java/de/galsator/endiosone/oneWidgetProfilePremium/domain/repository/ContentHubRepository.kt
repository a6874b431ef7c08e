/*
 * Declares the suspending contract for fetching help content for a help request, with success or
 * failure wrapped in a DomainResult.
 */
package de.galsator.endiosone.oneWidgetProfilePremium.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetProfilePremium.data.network.model.request.HelpRequest
import de.galsator.endiosone.oneWidgetProfilePremium.domain.model.HelpModel

interface ContentHubRepository {

    suspend fun getHelp(request: HelpRequest): DomainResult<HelpModel>
}
