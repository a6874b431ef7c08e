/*
 * Carries the lottery and device ids passed to a status check.
 */
package de.galsator.oneWidgetInstantLottery.domain.model.status

data class CheckLotteryStatusModel(
    val lotteryId: Long,
    val deviceId: String
)
