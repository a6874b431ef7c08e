package de.galsator.oneWidgetLottery.domain.model.status

/**
 * Model for lottery status check API call.
 */
data class CheckLotteryStatusModel(
    val lotteryId: Long,
    val deviceId: String,
)
