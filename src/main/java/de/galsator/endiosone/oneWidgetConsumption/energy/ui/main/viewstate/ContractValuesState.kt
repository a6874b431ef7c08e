/*
 * Holds one contract's consumption, its page index and the main-page config as display state.
 * hasError picks the thumbs-down icon, animation and alarmColor, and primaryColor with thumbs-up
 * otherwise.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.viewstate

import de.galsator.endiosone.oneWidgetConsumption.domain.model.ConsumptionByContractModel
import de.galsator.endiosone.oneWidgetConsumption.energy.R
import de.galsator.endiosone.oneWidgetConsumption.energy.common.page.MainPage

class ContractValuesState(
    val consumption: ConsumptionByContractModel,
    val hasError: Boolean = false,
    val primaryColor: Int,
    val alarmColor: Int,
    val page: Int,
    val mainPageConfig: MainPage
) {

    val textValues = TextValues(consumption, mainPageConfig, hasError)

    val thumbDrawable = if (hasError) R.drawable.ic_thumbs_down else R.drawable.ic_thumbs_up
    val thumbBackground = if (hasError) alarmColor else primaryColor
    val thumbAnimation = if (hasError) R.anim.thumb_down else R.anim.thumb_up
    /**
     * Starts equal to hasError but, unlike the other fields, is a var and can be changed later.
     */
    var hasErrorDialog = hasError
}
