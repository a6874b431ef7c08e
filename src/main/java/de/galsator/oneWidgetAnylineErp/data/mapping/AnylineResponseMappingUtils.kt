/*
 * Maps ERP connector responses into domain models. The path runs from addresses to contracts to
 * meters, plus an optional tariff. Each level keeps the order of its source list. Meters reduce
 * their reading history to one latest reading.
 */
package de.galsator.oneWidgetAnylineErp.data.mapping

import de.galsator.one.erpconnector.responses.Address
import de.galsator.one.erpconnector.responses.Contract
import de.galsator.one.erpconnector.responses.Meter
import de.galsator.one.erpconnector.responses.Tariff
import de.galsator.oneWidgetAnylineErp.data.network.response.AnylineErpAddressesResponse
import de.galsator.oneWidgetAnylineErp.domain.models.AddressModel
import de.galsator.oneWidgetAnylineErp.domain.models.ContractModel
import de.galsator.oneWidgetAnylineErp.domain.models.MeterModel
import de.galsator.oneWidgetAnylineErp.domain.models.ReadingModel
import de.galsator.oneWidgetAnylineErp.domain.models.TariffModel

fun AnylineErpAddressesResponse.mapToListOfModels(): List<AddressModel> =
    this.addresses.map {
        it.mapToModel()
    }

/**
 * The ERP id becomes addressId, and each contract is mapped in its original order.
 */
fun Address.mapToModel(): AddressModel =
    AddressModel(
        addressId = this.id,
        contracts = this.contracts.map {
            it.mapToModel()
        },
        number = this.number,
        plz = this.plz,
        street = this.street,
        city = this.city
    )

/**
 * A contract without a tariff keeps tariff as null.
 */
fun Contract.mapToModel(): ContractModel =
    ContractModel(
        contractId = this.id,
        meters = this.meters.map {
            it.mapToModel()
        },
        partPayment = this.partPayment,
        paidConsumption = this.paidConsumption,
        tariff = this.tariff?.mapToModel(),
        type = this.type
    )

/**
 * Only one of the two yearly reading lists is searched.
 */
fun Meter.mapToModel(): MeterModel {
    // currentYear wins whenever it has any entry, even if previousYear holds a later readingDate.
    // Ties go to the first reading with the largest readingDate.
    val latestReading = if (this.currentYear.isNotEmpty()) {
        this.currentYear.maxByOrNull { it.readingDate }
    } else {
        this.previousYear.maxByOrNull { it.readingDate }
    }
    // If both lists are empty, lastReading is still a ReadingModel, with null date and value. A
    // missing registrationId becomes an empty registerId.
    return MeterModel(
        meterNumber = this.meterNumber,
        meterWorkId = this.meterWorkId,
        predictedConsumption = this.predictedConsumption,
        registerId = this.registrationId.orEmpty(),
        lastReading = ReadingModel(
            date = latestReading?.readingDate,
            readingValue = latestReading?.readingValue
        ),
        type = this.type

    )
}

fun Tariff.mapToModel(): TariffModel =
    TariffModel(
        id = this.id,
        name = this.name
    )
