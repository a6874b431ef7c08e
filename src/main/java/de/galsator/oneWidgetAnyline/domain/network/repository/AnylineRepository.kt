/*
 * Declares the suspend calls for fetching help sections and sending a meter report, with each
 * result wrapped in a DomainResult.
 */
package de.galsator.oneWidgetAnyline.domain.network.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.oneWidgetAnyline.data.network.response.AnylineReportResponse
import de.galsator.oneWidgetAnyline.domain.models.AnylineReportModel
import de.galsator.oneWidgetAnyline.domain.models.GetHelpModel
import de.galsator.oneWidgetAnyline.domain.models.HelpSectionModel

interface AnylineRepository {


    suspend fun getHelp(getHelpModel: GetHelpModel): DomainResult<List<HelpSectionModel>>

    /**
     * Unlike getHelp, it returns the data-layer response type rather than a domain model.
     */
    suspend fun sendAnylineReport(model: AnylineReportModel): DomainResult<AnylineReportResponse>

}
