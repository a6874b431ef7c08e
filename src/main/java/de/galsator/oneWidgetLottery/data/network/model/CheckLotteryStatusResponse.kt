/*
 * Holds the status response, and only lotteryStatus has no default, so it must be present.
 */
package de.galsator.oneWidgetLottery.data.network.model

data class CheckLotteryStatusResponse(
    val success: Boolean? = null,
    val error: String? = null,
    val message: String? = null,

    val lotteryStatus: String,
)
