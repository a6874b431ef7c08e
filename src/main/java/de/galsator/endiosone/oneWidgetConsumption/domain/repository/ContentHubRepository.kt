/*
 * Contract for loading help content, wrapped in DomainResult, from a request described by
 * GetHelpModel.
 */
package de.galsator.endiosone.oneWidgetConsumption.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetConsumption.domain.model.GetHelpModel
import de.galsator.endiosone.oneWidgetConsumption.domain.model.HelpModel

interface ContentHubRepository {

    suspend fun getHelp(getHelpModel: GetHelpModel): DomainResult<HelpModel>
}
