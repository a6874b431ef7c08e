package de.galsator.oneWidgetLottery.domain.model.status

/**
 * Domain model for lottery status check result.
 */
data class CheckLotteryStatusResult(
    val success: Boolean? = null,
    val error: String? = null,

    val message: String? = null,
    val lotteryStatus: String,
)
