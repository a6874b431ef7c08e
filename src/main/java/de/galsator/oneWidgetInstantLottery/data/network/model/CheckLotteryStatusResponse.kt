/*
 * Reply to the status request before it is mapped to the domain result.
 */
package de.galsator.oneWidgetInstantLottery.data.network.model

/**
 * Only lotteryStatus is non-nullable; every other field defaults to null.
 */
data class CheckLotteryStatusResponse(
	val success: Boolean? = null,
	val error: String? = null,
	val message: String? = null,
	val lotteryStatus: String,
	val win: Boolean? = null,
	val pickUpWin: Boolean? = null,
	val imageBase64: String? = null,
)
