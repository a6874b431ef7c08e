/*
 * Prepares display strings for one contract from its consumption model: names, payment as German
 * currency, kWh values, a comma-joined meter list and info-bubble texts. The bubble thumb text
 * follows the error flag passed in.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewstate

import android.content.res.Resources
import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionByContractModel
import de.galsator.endiosone.oneWidgetConsumption.domain.model.toEndDate
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.common.page.MainPage
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.utils.formatDateShort
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.utils.formatkWh
import java.text.NumberFormat
import java.util.Locale

class TextValues(
    private val consumptionByContractModel: ConsumptionByContractModel,
    mainPage: MainPage,
    isError: Boolean
) {
    val contractName: String = consumptionByContractModel.tariffName
    val contractNumber: String = consumptionByContractModel.contractNumber
    /**
     * Starts as the tariff name but is a var that can be changed later.
     */
    var contractDisplayValue: String = contractName

    val paymentValue: Double = consumptionByContractModel.paymentValue
    val paymentValueFormatted = formatPayment(paymentValue)

    val currentConsumptionFormatted = consumptionByContractModel.current.formatkWh()
    val predictedConsumptionFormatted = consumptionByContractModel.predicted.formatkWh()

    /**
     * Default joinToString separator, so meters A and B become "A, B".
     */
    val meterIds = consumptionByContractModel.meterNumbers.joinToString()

    val bubbleContract: String = mainPage.infoBubbleContract
    val bubbleThumb: String = if (isError) mainPage.infoBubbleThumbsDown else mainPage.infoBubbleThumbsUp

    /**
     * Returns an empty string when startDate is null. Otherwise the end date comes from toEndDate
     * applied to the start date, and both are put into the period format string.
     */
    fun formatContractPeriod(resources: Resources): String {
        return consumptionByContractModel.startDate?.let {
            val startDateFormatted = it.formatDateShort()
            val endDateFormatted = it.toEndDate().formatDateShort()
            resources.getString(
                R.string.consumption_main_date_period_format,
                startDateFormatted,
                endDateFormatted
            )
        } ?: ""
    }

    companion object {
        internal fun formatPayment(value: Double): String {
            // Always uses the German locale regardless of device settings, so 1234.5 comes out
            // with a dot thousands separator, a comma decimal and the euro sign.
            return NumberFormat.getCurrencyInstance(Locale.GERMANY).format(value)
        }
    }
}
