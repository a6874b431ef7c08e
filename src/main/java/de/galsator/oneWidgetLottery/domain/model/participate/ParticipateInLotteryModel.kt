/*
 * Carries a participant's lottery entry for one widget as an immutable data class value.
 */
package de.galsator.oneWidgetLottery.domain.model.participate

/**
 * Only widgetId is required; every other field defaults to null, so unset answers stay null, not
 * empty or false.
 */
data class ParticipateInLotteryModel(
    val widgetId: Long,
    val answerToQuestion: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phoneNumber: String? = null,
    val street: String? = null,
    val streetNumber: String? = null,
    val zipCode: String? = null,
    val city: String? = null,
    val customerId: String? = null,
    val birthday: String? = null,
    val conditionsOfParticipationAccepted: Boolean? = null,
    val privacyPolicyAccepted: Boolean? = null,
    val marketingApprovalAccepted: Boolean? = null,
)
