package de.galsator.oneWidgetLottery.ui.viewstates

/**
 * The lottery's status for this device, as the status check reported it.
 */
data class CheckStatusViewState(
    val lotteryStatus: String
)
