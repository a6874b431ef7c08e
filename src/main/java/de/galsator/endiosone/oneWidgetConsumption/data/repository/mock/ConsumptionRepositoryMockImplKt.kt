package de.galsator.endiosone.oneWidgetConsumption.data.repository.mock

import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionByContractModel
import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionModel

/**
 * These are Ok1's current-year readings. Values rise from 0.0, and each dateTime is 1000000000
 * greater than the one before it.
 */
private val readingsCurrentYearOk1: List<ConsumptionByContractModel.MeterReading> = listOf(
    ConsumptionByContractModel.MeterReading(
        dateTime = 1577880000000,
        value = 0.0,
        submittedAt = 1577880000000.0
    ),
    ConsumptionByContractModel.MeterReading(
        dateTime = 1578880000000,
        value = 74.0,
        submittedAt = 1577880000600.0
    ),
    ConsumptionByContractModel.MeterReading(
        dateTime = 1579880000000,
        value = 245.0,
        submittedAt = 1577880000000.0
    ),
    ConsumptionByContractModel.MeterReading(
        dateTime = 1580880000000,
        value = 356.0,
        submittedAt = 1577880000040.0
    ),
    ConsumptionByContractModel.MeterReading(
        dateTime = 1581880000000,
        value = 587.0,
        submittedAt = 15778800001000.0
    )
)
/**
 * Ok1's currentMeterValue 2195.0 equals the last entry of readingsLastYear. Its current-year
 * series ends at 587.0. Every reading list in this file starts at 0.0, and its values only rise.
 */
private val mockConsumptionModelOk1 = ConsumptionByContractModel(
    addressId = "AddressId-OK",
    street = "Beispielweg 7",
    postalCode = "PostalCode",
    monthlyPayment = 1800.0,
    currentMeterValue = 2195.0,
    nextContractedMeterValue = 2500.0,
    percentageUntilNextContractedMeterPoint = 42.00,
    tariffName = "TariffName-OK",
    contactId = "ContactId-OK",
    spartenCodes = listOf("123459"),
    readingsCurrentYear = readingsCurrentYearOk1,
    readingsLastYear = listOf(
        ConsumptionByContractModel.MeterReading(
            dateTime = 1546349000000,
            value = 0.0,
            submittedAt = 157880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            dateTime = 1549972800000,
            value = 510.0,
            submittedAt = 1577800000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            dateTime = 1561982400000,
            value = 1250.0,
            submittedAt = 2577880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            dateTime = 1575201600000,
            value = 2195.0,
            submittedAt = 3577880000000.0
        )
    ),
    divisionName = "Strom"
)
/**
 * Ok3 has five current-year readings. They end at 600.0, equal to currentMeterValue and below the
 * contracted 700.0. Last year closed at 700.0.
 */
private val mockConsumptionModelOk3 = ConsumptionByContractModel(
    addressId = "AddressId-3",
    street = "Beispielweg 7",
    postalCode = "PostalCode",
    monthlyPayment = 800.0,
    currentMeterValue = 600.0,
    nextContractedMeterValue = 700.0,
    percentageUntilNextContractedMeterPoint = 42.00,
    tariffName = "TariffName-3",
    contactId = "ContactId-3",
    spartenCodes = listOf("123457"),
    readingsCurrentYear = listOf(
        ConsumptionByContractModel.MeterReading(
            dateTime = 1577880700000,
            value = 0.0,
            submittedAt = 1577580000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            dateTime = 1581459000000,
            value = 200.0,
            submittedAt = 1577880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            dateTime = 1591012800000,
            value = 300.0,
            submittedAt = 1557880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            dateTime = 1593604800000,
            value = 500.0,
            submittedAt = 1557880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            dateTime = 1596196800000,
            value = 600.0,
            submittedAt = 1557880000000.0
        )
    ),
    readingsLastYear = listOf(
        ConsumptionByContractModel.MeterReading(
            dateTime = 1546348000000,
            value = 0.0,
            submittedAt = 1575880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            dateTime = 1549972800000,
            value = 150.0,
            submittedAt = 1574880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            dateTime = 1561982400000,
            value = 230.0,
            submittedAt = 1537880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            dateTime = 1575201600000,
            value = 700.0,
            submittedAt = 1575880000000.0
        )
    ),
    divisionName = "Strom"
)
/**
 * Fine has only three current-year readings. They end at 300.0, equal to currentMeterValue,
 * against a contracted 700.0. Last year ended at 290.0, just under this year's value.
 */
private val mockConsumptionModelFine = ConsumptionByContractModel(
    addressId = "AddressId-Fine",
    street = "Beispielweg 7",
    postalCode = "PostalCode",
    monthlyPayment = 600.0,
    currentMeterValue = 300.0,
    nextContractedMeterValue = 700.0,
    percentageUntilNextContractedMeterPoint = 42.00,
    tariffName = "TariffName-Fine",
    contactId = "ContactId-Fine",
    spartenCodes = listOf("123457"),
    readingsCurrentYear = listOf(
        ConsumptionByContractModel.MeterReading(
            dateTime = 1577880000000,
            value = 0.0,
            submittedAt = 1577580000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            dateTime = 1584014400000,
            value = 215.0,
            submittedAt = 1577880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            dateTime = 1591012800000,
            value = 300.0,
            submittedAt = 1557880000000.0
        )
    ),
    readingsLastYear = listOf(
        ConsumptionByContractModel.MeterReading(
            dateTime = 1546344060000,
            value = 0.0,
            submittedAt = 1575880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            dateTime = 1549972800000,
            value = 150.0,
            submittedAt = 1574880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            dateTime = 1561982400000,
            value = 230.0,
            submittedAt = 1537880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            dateTime = 1575201600000,
            value = 290.0,
            submittedAt = 1575880000000.0
        )
    ),
    divisionName = "Strom"
)
/**
 * Error is the only entry where currentMeterValue (1400.0) exceeds nextContractedMeterValue
 * (1000.0). It is also the only one with percentageUntilNextContractedMeterPoint 32.00 instead of
 * 42.00. Its current-year series ends at 1400.0, equal to currentMeterValue.
 */
private val mockConsumptionModelError = ConsumptionByContractModel(
    addressId = "AddressId-3",
    street = "Beispielweg 7",
    postalCode = "PostalCode",
    monthlyPayment = 1800.0,
    currentMeterValue = 1400.0,
    nextContractedMeterValue = 1000.0,
    percentageUntilNextContractedMeterPoint = 32.00,
    tariffName = "TariffName-Error",
    contactId = "ContactId-Error",
    spartenCodes = listOf("123457"),
    readingsCurrentYear = listOf(
        ConsumptionByContractModel.MeterReading(
            dateTime = 1557880080000,
            value = 0.0,
            submittedAt = 1577580000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            dateTime = 1564014400000,
            value = 200.0,
            submittedAt = 1577880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            dateTime = 1571012800000,
            value = 300.0,
            submittedAt = 1557880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            dateTime = 1583604800000,
            value = 1400.0,
            submittedAt = 1557880000000.0
        )
    ),
    readingsLastYear = listOf(
        ConsumptionByContractModel.MeterReading(
            dateTime = 1554496364000,
            value = 0.0,
            submittedAt = 1575880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            dateTime = 1559766764000,
            value = 150.0,
            submittedAt = 1574880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            dateTime = 1572985964000,
            value = 530.0,
            submittedAt = 1537880000000.0
        ),
        ConsumptionByContractModel.MeterReading(
            dateTime = 1551817964000,
            value = 900.0,
            submittedAt = 1575880000000.0
        )
    ),
    divisionName = "Strom"
)
/**
 * The contracts keep this order in the returned list. percentageUntilNextContractedMeterPoint is a
 * literal in each entry and is not computed from the meter values. For example, Ok3 has 600 of 700
 * yet shows 42.00 rather than about 86, and editing the meter values leaves it unchanged.
 */
internal val mockConsumptionModel = ConsumptionModel(
    listOf(
        mockConsumptionModelOk1,
        mockConsumptionModelOk3,
        mockConsumptionModelFine,
        mockConsumptionModelError
    )
)
