/*
 * Builds the fixed consumption data that ConsumptionRepositoryMockImpl hands out. Each contract is
 * a ConsumptionByContractModel holding payment figures and two lists of meter readings, one for
 * the current year and one for the last. The four contracts are gathered into
 * mockConsumptionModel, the only value here not marked private. Top-level initializers run in file
 * order, so each value is declared above the one that uses it: readingsCurrentYearOk1 sits above
 * mockConsumptionModelOk1, and all four contracts sit above mockConsumptionModel.
 */
package de.galsator.endiosone.oneWidgetConsumption.data.repository.mock

import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionByContractModel
import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionModel

/**
 * Current-year readings for the first contract, kept in their own list and referenced only by
 * mockConsumptionModelOk1. As in every reading list in this file, consumption is 0.0 on the first
 * entry and never falls after it; here it runs 0, 74, 245, 356, 587.
 */
private val readingsCurrentYearOk1: List<ConsumptionByContractModel.MeterReading> = listOf(
    ConsumptionByContractModel.MeterReading(
        date = 1577880000000,
        consumption = 0.0,
        readingValue = 1577880000000.0
    ),
    ConsumptionByContractModel.MeterReading(
        date = 1578880000000,
        consumption = 74.0,
        readingValue = 1577880000600.0
    ),
    ConsumptionByContractModel.MeterReading(
        date = 1579880000000,
        consumption = 245.0,
        readingValue = 1577880000000.0
    ),
    ConsumptionByContractModel.MeterReading(
        date = 1580880000000,
        consumption = 356.0,
        readingValue = 1577880000040.0
    ),
    ConsumptionByContractModel.MeterReading(
        date = 1581880000000,
        consumption = 587.0,
        readingValue = 15778800001000.0
    )
)
/**
 * First contract: paid 2500.0 is 305 above current 2195.0, and paymentValue 1800.0 is below both.
 * Its last-year readings climb from 0.0 to 2195.0, the same figure as current. Its current-year
 * list ends at 587.0.
 */
private val mockConsumptionModelOk1 = ConsumptionByContractModel(
    addressId = "AddressId-OK",
    address = "Beispielweg 7",
    postalCode = "PostalCode",
    paymentValue = 1800.0,
    current = 2195.0,
    paid = 2500.0,
    predicted = 42.00,
    tariffName = "TariffName-OK",
    contractNumber = "ContactId-OK",
    meterNumbers = listOf("123459"),
    meterReadingsCurrentYear = readingsCurrentYearOk1,
    meterReadingsLastYear = listOf(
        ConsumptionByContractModel.MeterReading(
            date = 1546349000000,
            consumption = 0.0,
            readingValue = 157880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            date = 1549972800000,
            consumption = 510.0,
            readingValue = 1577800000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            date = 1561982400000,
            consumption = 1250.0,
            readingValue = 2577880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            date = 1575201600000,
            consumption = 2195.0,
            readingValue = 3577880000000.0
        )
    ),
    type = "Strom"
)
/**
 * Second contract, on a smaller scale: current 600.0 equals the last current-year consumption
 * entry, and paid 700.0 exceeds it by 100. paymentValue 800.0 is the largest of the three figures.
 * It has five current-year readings against four for last year.
 */
private val mockConsumptionModelOk3 = ConsumptionByContractModel(
    addressId = "AddressId-3",
    address = "Beispielweg 7",
    postalCode = "PostalCode",
    paymentValue = 800.0,
    current = 600.0,
    paid = 700.0,
    predicted = 42.00,
    tariffName = "TariffName-3",
    contractNumber = "ContactId-3",
    meterNumbers = listOf("123457"),
    meterReadingsCurrentYear = listOf(
        ConsumptionByContractModel.MeterReading(
            date = 1577880700000,
            consumption = 0.0,
            readingValue = 1577580000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            date = 1581459000000,
            consumption = 200.0,
            readingValue = 1577880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            date = 1591012800000,
            consumption = 300.0,
            readingValue = 1557880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            date = 1593604800000,
            consumption = 500.0,
            readingValue = 1557880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            date = 1596196800000,
            consumption = 600.0,
            readingValue = 1557880000000.0
        )
    ),
    meterReadingsLastYear = listOf(
        ConsumptionByContractModel.MeterReading(
            date = 1546348000000,
            consumption = 0.0,
            readingValue = 1575880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            date = 1549972800000,
            consumption = 150.0,
            readingValue = 1574880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            date = 1561982400000,
            consumption = 230.0,
            readingValue = 1537880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            date = 1575201600000,
            consumption = 700.0,
            readingValue = 1575880000000.0
        )
    ),
    type = "Strom"
)
/**
 * Its current-year list stops after three readings, ending at 300.0, which is also its current
 * value; paid 700.0 exceeds current by 400, and paymentValue is 600.0. Its last-year readings
 * repeat those of mockConsumptionModelOk3 except for the first date and the final consumption,
 * 290.0 instead of 700.0.
 */
private val mockConsumptionModelFine = ConsumptionByContractModel(
    addressId = "AddressId-Fine",
    address = "Beispielweg 7",
    postalCode = "PostalCode",
    paymentValue = 600.0,
    current = 300.0,
    paid = 700.0,
    predicted = 42.00,
    tariffName = "TariffName-Fine",
    contractNumber = "ContactId-Fine",
    meterNumbers = listOf("123457"),
    meterReadingsCurrentYear = listOf(
        ConsumptionByContractModel.MeterReading(
            date = 1577880000000,
            consumption = 0.0,
            readingValue = 1577580000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            date = 1584014400000,
            consumption = 215.0,
            readingValue = 1577880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            date = 1591012800000,
            consumption = 300.0,
            readingValue = 1557880000000.0
        )
    ),
    meterReadingsLastYear = listOf(
        ConsumptionByContractModel.MeterReading(
            date = 1546344060000,
            consumption = 0.0,
            readingValue = 1575880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            date = 1549972800000,
            consumption = 150.0,
            readingValue = 1574880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            date = 1561982400000,
            consumption = 230.0,
            readingValue = 1537880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            date = 1575201600000,
            consumption = 290.0,
            readingValue = 1575880000000.0
        )
    ),
    type = "Strom"
)
/**
 * Here the balance runs the other way: current 1400.0 is 400 above paid 1000.0, the mirror of
 * mockConsumptionModelFine's 400 surplus. predicted is 32.00 where the other three contracts use
 * 42.00. current again equals the last current-year consumption entry.
 */
private val mockConsumptionModelError = ConsumptionByContractModel(
    addressId = "AddressId-3",
    address = "Beispielweg 7",
    postalCode = "PostalCode",
    paymentValue = 1800.0,
    current = 1400.0,
    paid = 1000.0,
    predicted = 32.00,
    tariffName = "TariffName-Error",
    contractNumber = "ContactId-Error",
    meterNumbers = listOf("123457"),
    meterReadingsCurrentYear = listOf(
        ConsumptionByContractModel.MeterReading(
            date = 1557880080000,
            consumption = 0.0,
            readingValue = 1577580000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            date = 1564014400000,
            consumption = 200.0,
            readingValue = 1577880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            date = 1571012800000,
            consumption = 300.0,
            readingValue = 1557880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            date = 1583604800000,
            consumption = 1400.0,
            readingValue = 1557880000000.0
        )
    ),
    meterReadingsLastYear = listOf(
        ConsumptionByContractModel.MeterReading(
            date = 1554496364000,
            consumption = 0.0,
            readingValue = 1575880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            date = 1559766764000,
            consumption = 150.0,
            readingValue = 1574880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            date = 1572985964000,
            consumption = 530.0,
            readingValue = 1537880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            date = 1551817964000,
            consumption = 900.0,
            readingValue = 1575880000000.0
        )
    ),
    type = "Strom"
)
/**
 * Passes the four contracts to ConsumptionModel in the order Ok1, Ok3, Fine, Error.
 * getConsumptionDetails returns this one instance on every call.
 */
internal val mockConsumptionModel = ConsumptionModel(
    listOf(
        mockConsumptionModelOk1,
        mockConsumptionModelOk3,
        mockConsumptionModelFine,
        mockConsumptionModelError
    )
)
