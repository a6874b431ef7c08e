/*
 * Returns fixed in-memory data through the same repository interface, so callers can use it in
 * place of the network. One address holds one contract, and that contract holds one meter. These
 * are built once per instance as nested fields. Every method returns Success and ignores its
 * arguments, including the mock flag.
 */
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

class AnylineErpMockRepository : AnylineErpRepository, KoinComponent {

    private val mockMeterModel = MeterModel(
        meterNumber = "Z652442LB",
        meterWorkId = "001",
        predictedConsumption = 120.0,
        registerId = "123345",
        lastReading = ReadingModel(
            date = 1593969909L,
            readingValue = 205.0
        ),
        type = MeterModel.TYPE_ENERGY
    )

    /**
     * The meter field must come before this one, and this one before the address field. Property
     * initialisers run top to bottom, so a reference to a later field would still be null.
     */
    private val mockContractModel = ContractModel(
        contractId = null,
        meters = mutableListOf(mockMeterModel),
        paidConsumption = 10.0,
        partPayment = 11.0,
        tariff = null,
        type = "Strom"
    )

    private val mockAddressModel = AddressModel(
        addressId = "",
        contracts = mutableListOf(mockContractModel),
        number = "1",
        plz = "12345",
        street = "Musterstraße",
        city = "Musterstadt"
    )
    /**
     * Each call makes a new list, but it holds the same address instance. Changes to that address
     * or its mutable contracts stay visible to later callers.
     */
    override suspend fun getAddresses(mock: Boolean): DomainResult<List<AddressModel>> =
        DomainResult.Success(
            mutableListOf(mockAddressModel)
        )

    /**
     * Ignores the report and the mock flag and always returns success with status text OK.
     */
    override suspend fun sendAnylineReport(
        reportModel: AnylineErpReportModel,
        mock: Boolean
    ): DomainResult<AnylineErpReportResponse> =
        DomainResult.Success(AnylineErpReportResponse("OK"))

    /**
     * Returns one section with an empty item list, whatever the query or widgetId.
     */
    override suspend fun getHelp(getHelpModel: GetHelpModel): DomainResult<List<HelpSectionModel>> = DomainResult.Success(
        listOf(HelpSectionModel("title", emptyList()))
    )

}
