package de.galsator.endiosone.oneWidgetBankData.domain.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.oneWidgetBankData.domain.model.GetHelpModel
import de.galsator.endiosone.oneWidgetBankData.domain.model.HelpModel

/**
 * ContentHub repository.
 */
interface ContentHubRepository {

    /**
     * Get the help content from ContentHub.
     *
     * @param getHelpModel The model containing the required params to be able to make the call to
     *   ContentHub
     */
    suspend fun getHelp(getHelpModel: GetHelpModel): DomainResult<HelpModel>
}
