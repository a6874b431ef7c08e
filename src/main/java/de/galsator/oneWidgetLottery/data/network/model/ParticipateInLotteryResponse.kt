package de.galsator.oneWidgetLottery.data.network.model

/**
 * Backend response for a lottery participation.
 */
data class ParticipateInLotteryResponse(
    val success: Boolean? = null,
    val message: String? = null,
    val error: String? = null,
    val lotteryStatus: String
)
