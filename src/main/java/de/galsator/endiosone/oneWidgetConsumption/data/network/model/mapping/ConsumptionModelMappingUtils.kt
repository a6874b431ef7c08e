/*
 * Converts the consumption network response into domain models. The contracts of each address are
 * mapped together with that address, and contracts without meters are dropped. The rest are
 * flattened into one list and sorted. Per contract, the meter values are totalled, and readings
 * from all meters on the same date are merged into one entry per year. The edit response is
 * reduced to a success flag.
 */
package de.galsator.endiosone.oneWidgetConsumption.data.network.model.mapping

import de.galsator.endiosone.oneWidgetConsumption.data.network.model.response.ConsumptionEditResponse
import de.galsator.endiosone.oneWidgetConsumption.data.network.model.response.ConsumptionResponse
import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionByContractModel
import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionModel
import de.galsator.one.erpconnector.responses.Address
import de.galsator.one.erpconnector.responses.Contract
import de.galsator.one.erpconnector.responses.Meter
import de.galsator.one.erpconnector.responses.Reading

/**
 * Maps the entire ConsumptionResponse to a domain model, flattening contracts
 * from all delivery addresses into a single, sorted list.
 */
internal fun ConsumptionResponse.mapToModel(): ConsumptionModel {
    // The sort key is the plain string concatenation of addressId and contractNumber, so "12"+"3"
    // and "1"+"23" both give "123"; sortedBy is stable, so such ties keep their input order.
    val allContracts = deliveryAddresses.flatMap { address ->
        address.contracts.mapNotNull { contract ->
            contract.mapToModel(address)
        }
    }.sortedBy { contract ->
        contract.addressId + contract.contractNumber
    }

    return ConsumptionModel(
        consumptionByContracts = allContracts
    )
}

/**
 * Maps a single Contract to its domain model counterpart.
 */
internal fun Contract.mapToModel(address: Address): ConsumptionByContractModel? {
    // A contract without any meters yields no model.
    if (meters.isEmpty()) return null
    // Meters with no current-year readings are left out of meterNumbers and current, but predicted
    // and both reading histories still use every meter.
    val activeMeters = meters.filter { it.currentYear.isNotEmpty() }

    // current adds up each active meter's reading with the latest readingDate, so latest values of
    // 40.0 and 15.5 give 55.5; paid and paymentValue become 0.0 when absent.
    return ConsumptionByContractModel(
        // --- Contract Specific Data ---
        addressId = address.id ?: "",
        contractNumber = this@mapToModel.contractNumber,
        address = address.number ?: "",
        postalCode = address.plz,
        paymentValue = this@mapToModel.partPayment ?: 0.0,
        predicted = meters.sumOf { it.predictedConsumption },
        tariffName = this@mapToModel.tariff?.name ?: "",
        meterNumbers = activeMeters.map {
            it.meterNumber
        },

        // --- Pre-Calculated Data ---
        paid = this@mapToModel.paidConsumption ?: 0.0,
        current = activeMeters.sumOf { meter ->
            meter.currentYear.maxByOrNull { it.readingDate }?.consumption ?: 0.0
        },
        meterReadingsCurrentYear = meters.getYearMeterReadings { it.currentYear },
        meterReadingsLastYear = meters.getYearMeterReadings { it.previousYear },
        type = this@mapToModel.type ?: ""
    )
}

/**
 * An extension function to group readings by reading date, returning them sorted by date.
 */
private fun List<Meter>.getYearMeterReadings(
    readingsMapper: (Meter) -> List<Reading>
): List<ConsumptionByContractModel.MeterReading> {
    // Readings that share a readingDate are summed across meters, so 10.0 and 5.0 on one date
    // become a single 15.0 entry; the entries are then sorted by date in ascending order.
    return this.flatMap(readingsMapper)
        .groupBy { it.readingDate }
        .map { (date, readings) ->
            ConsumptionByContractModel.MeterReading(
                date = date,
                consumption = readings.sumOf { it.consumption },
                readingValue = readings.sumOf { it.readingValue }
            )
        }.sortedBy { it.date }
}

/**
 * True only for a message of "ok" in any letter case; any other text gives false.
 */
internal fun ConsumptionEditResponse.mapToBoolean() = this.message.equals("ok", ignoreCase = true)
