package de.galsator.oneWidgetAnylineErp.data.network.repository

import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.oneWidgetAnylineErp.data.network.response.AnylineErpReportResponse
import de.galsator.oneWidgetAnylineErp.domain.models.AddressModel
import de.galsator.oneWidgetAnylineErp.domain.models.AnylineErpReportModel
import de.galsator.oneWidgetAnylineErp.domain.models.ContractModel
import de.galsator.oneWidgetAnylineErp.domain.models.GetHelpModel
import de.galsator.oneWidgetAnylineErp.domain.models.HelpSectionModel
import de.galsator.oneWidgetAnylineErp.domain.models.MeterModel
import de.galsator.oneWidgetAnylineErp.domain.models.ReadingModel
import de.galsator.oneWidgetAnylineErp.domain.repository.network.AnylineErpRepository
import org.koin.core.KoinComponent

/**
 * Every call returns fixed data and succeeds, and the mock flag is ignored.
 */
class AnylineErpMockRepository : AnylineErpRepository, KoinComponent {

    private val mockMeterModel = MeterModel(
        serialNumber = "Z652442LB",
        pointOfDelivery = "001",
        meterId = 120.0,
        deviceId = "123345",
        lastReading = ReadingModel(
            readAt = 1593969909L,
            value = 205.0
        ),
        division = "Strom"
    )

    private val mockContractModel = ContractModel(
        contractEnd = null,
        meters = mutableListOf(mockMeterModel),
        createdBy = 10.0,
        createdAt = 11.0,
        customField = null,
        division = "Strom"
    )

    private val mockAddressModel = AddressModel(
        name = "",
        contracts = mutableListOf(mockContractModel),
        houseNumber = "1",
        postalCode = "12345",
        street = "Musterstraße",
        city = "Musterstadt"
    )
    /**
     * Every call returns the same mockAddressModel instance, wrapped in a new list.
     */
    override suspend fun getAddresses(mock: Boolean): DomainResult<List<AddressModel>> =
        DomainResult.Success(
            mutableListOf(mockAddressModel)
        )

    /**
     * Always answers "OK" without sending the report anywhere.
     */
    override suspend fun sendAnylineReport(
        reportModel: AnylineErpReportModel,
        mock: Boolean
    ): DomainResult<AnylineErpReportResponse> =
        DomainResult.Success(AnylineErpReportResponse("OK"))

    /**
     * Always returns one section titled "title" with no entries, whatever the query or widget.
     */
    override suspend fun getHelp(getHelpModel: GetHelpModel): DomainResult<List<HelpSectionModel>> = DomainResult.Success(
        listOf(HelpSectionModel("title", emptyList()))
    )

}
