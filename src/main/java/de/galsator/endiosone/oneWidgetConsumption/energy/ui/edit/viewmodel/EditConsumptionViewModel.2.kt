package de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewmodel

import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionByContractModel
import de.galsator.endiosone.oneWidgetConsumption.energy.common.ConsumptionConfigValues
import de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.viewstate.EditConsumptionViewState

/**
 * Builds the edit state from a contract and config. The percentages are plain multipliers, so a
 * factor of 0.8 on a payment of 100.0 gives a minimum of 80.0. The current and new payments start
 * out equal, and the selected date starts at the current time.
 */
internal fun ConsumptionByContractModel.toViewState(
  consumptionConfigValues: ConsumptionConfigValues
): EditConsumptionViewState = EditConsumptionViewState(
  summarySubtitle = consumptionConfigValues.summaryPage.subTitle,
  summaryMessage = consumptionConfigValues.summaryPage.message,
  summaryImage = consumptionConfigValues.summaryPage.image,
  minPaymentValue = paymentValue * consumptionConfigValues.paymentPage.paymentMinPercentage,
  maxPaymentValue = consumptionConfigValues.paymentPage.paymentMaxPercentage * paymentValue,
  currentPaymentValue = paymentValue,
  newPaymentValue = paymentValue,
  selectedDate = System.currentTimeMillis(),
  iconPaymentOld = consumptionConfigValues.summaryPage.iconPaymentOld,
  iconPaymentNew = consumptionConfigValues.summaryPage.iconPaymentNew,
  iconDate = consumptionConfigValues.summaryPage.iconDate
)
