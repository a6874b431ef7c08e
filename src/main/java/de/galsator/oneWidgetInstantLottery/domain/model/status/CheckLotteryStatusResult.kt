/*
 * Holds a status check's outcome; only lotteryStatus is required, and every other field defaults
 * to null.
 */
package de.galsator.oneWidgetInstantLottery.domain.model.status

data class CheckLotteryStatusResult(
    val success: Boolean? = null,
    val error: String? = null,
    val message: String? = null,
    val lotteryStatus: String,
    val win: Boolean? = null,
    val pickUpWin: Boolean? = null,
    val imageBase64: String? = null
)
