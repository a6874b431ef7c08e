/*
 * Maps a consumption model to ContractValuesState. hasError is true once predicted reaches paid:
 * predicted 1200 against paid 1200 already counts as an error, while 1199 does not.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewstate

import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionByContractModel
import de.galsator.endiosone.oneWidgetConsumption.energy.common.ColorSettings
import de.galsator.endiosone.oneWidgetConsumption.energy.common.page.MainPage

fun ConsumptionByContractModel.toViewState(
    position: Int,
    mainPage: MainPage,
    colorSettings: ColorSettings
): ContractValuesState = ContractValuesState(
    this,
    hasError = predicted >= paid,
    primaryColor = colorSettings.okColor,
    alarmColor = colorSettings.alarmColor,
    page = position,
    mainPage
)
