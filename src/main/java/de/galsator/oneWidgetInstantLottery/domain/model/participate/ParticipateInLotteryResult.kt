/*
 * Outcome of a lottery entry; all five fields are nullable and default to null.
 */
package de.galsator.oneWidgetInstantLottery.domain.model.participate

data class ParticipateInLotteryResult(
    val success: Boolean? = null,
    val error: String? = null,
    val won: Boolean? = null,
    val link: String? = null,
    val qrCode: String? = null
)
