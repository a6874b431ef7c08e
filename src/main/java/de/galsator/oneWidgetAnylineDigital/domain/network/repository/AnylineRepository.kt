/*
 * Declares the suspending contract for loading help sections from a GetHelpModel and sending a
 * meter report, with each outcome wrapped in DomainResult instead of a raw value.
 */
package de.galsator.oneWidgetAnylineDigital.domain.network.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.oneWidgetAnylineDigital.data.network.response.AnylineReportResponse
import de.galsator.oneWidgetAnylineDigital.domain.models.AnylineReportModel
import de.galsator.oneWidgetAnylineDigital.domain.models.GetHelpModel
import de.galsator.oneWidgetAnylineDigital.domain.models.HelpSectionModel

interface AnylineRepository {
    suspend fun getHelp(getHelpModel: GetHelpModel): DomainResult<List<HelpSectionModel>>
    /**
     * The success type is the data-layer AnylineReportResponse, so callers of this domain
     * interface depend on that network response class directly.
     */
    suspend fun sendAnylineReport(model: AnylineReportModel): DomainResult<AnylineReportResponse>
}
