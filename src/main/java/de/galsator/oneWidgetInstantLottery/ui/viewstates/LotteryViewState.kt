/*
 * Holds screen state that wraps the participant's personal data, which starts empty by default.
 */
package de.galsator.oneWidgetInstantLottery.ui.viewstates

data class LotteryViewState(
    val personalDataState: PersonalDataState = PersonalDataState()
)
