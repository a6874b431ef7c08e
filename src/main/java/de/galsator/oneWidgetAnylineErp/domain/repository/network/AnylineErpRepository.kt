/*
 * Declares suspending operations that load addresses, send a report and load help sections, each
 * wrapped in a DomainResult.
 */
package de.galsator.oneWidgetAnylineErp.domain.repository.network

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.oneWidgetAnylineErp.data.network.response.AnylineErpReportResponse
import de.galsator.oneWidgetAnylineErp.domain.models.AddressModel
import de.galsator.oneWidgetAnylineErp.domain.models.AnylineErpReportModel
import de.galsator.oneWidgetAnylineErp.domain.models.GetHelpModel
import de.galsator.oneWidgetAnylineErp.domain.models.HelpSectionModel

interface AnylineErpRepository {
    suspend fun getAddresses(mock: Boolean): DomainResult<List<AddressModel>>
    /**
     * Unlike the other two calls, this one returns a data-layer response type rather than a domain
     * model.
     */
    suspend fun sendAnylineReport(
        reportModel: AnylineErpReportModel,
        mock: Boolean
    ): DomainResult<AnylineErpReportResponse>
    /**
     * Takes no mock flag, unlike the two calls above.
     */
    suspend fun getHelp(
        getHelpModel: GetHelpModel
    ): DomainResult<List<HelpSectionModel>>
}
