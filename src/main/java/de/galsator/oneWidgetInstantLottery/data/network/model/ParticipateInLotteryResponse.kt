/*
 * Reply to the participation request before it is mapped to the domain result.
 */
package de.galsator.oneWidgetInstantLottery.data.network.model

/**
 * Every field is nullable with a null default, and message is dropped by the domain mapping.
 */
data class ParticipateInLotteryResponse(
	val success: Boolean? = null,
	val message: String? = null,
	val error: String? = null,
	val won: Boolean? = null,
	val link: String? = null,
	val imageBase64: String? = null,
)
