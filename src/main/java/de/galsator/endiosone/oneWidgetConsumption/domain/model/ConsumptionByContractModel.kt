package de.galsator.endiosone.oneWidgetConsumption.domain.model

/**
 * Defaults are computed once, at construction. copy() keeps the old meterReadingsAll and uniqueId
 * unless they are passed too. uniqueId joins the two IDs without a separator.
 */
data class ConsumptionByContractModel(
    val addressId  : String,
    val address : String,
    val postalCode : String,
    val predicted : Double,
    val current : Double,
    val paid : Double,
    val paymentValue : Double,
    val tariffName : String,
    val contractNumber : String,
    val meterNumbers : List<String>,
    val meterReadingsCurrentYear : List<MeterReading> = emptyList(),
    val meterReadingsLastYear : List<MeterReading> = emptyList(),
    val meterReadingsAll : List<MeterReading> = meterReadingsLastYear + meterReadingsCurrentYear,
    val type : String,
    val uniqueId : String = addressId + contractNumber

) {
    // start date for the consumption is the earliest date in the list of this year's readings,
    // the end date is one year after it (see toEndDate)

    val startDate = meterReadingsCurrentYear.minByOrNull { it.date }?.date

    /**
     * date is compared as a Long and read as epoch milliseconds by toEndDate.
     */
    data class MeterReading(
        val date: Long,
        val consumption : Double,
        val readingValue: Double
    )
}
