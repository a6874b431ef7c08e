/*
 * Carries the participation data that is sent as the body of the participate call. Every field is
 * nullable and defaults to null, so any subset can be built.
 */
package de.galsator.oneWidgetLottery.data.network.model

/**
 * The property names differ from the domain model's, for example firstname and phonenumber, so the
 * mapping has to rename each field.
 */
data class ParticipateInLotteryRequest(
    val answerToQuestion: String? = null,
    val firstname: String? = null,
    val lastname: String? = null,
    val email: String? = null,
    val phonenumber: String? = null,
    val street: String? = null,
    val streetnumber: String? = null,
    val zipCode: String? = null,
    val city: String? = null,
    val customerID: String? = null,
    val birthday: String? = null,
    val conditionsOfParticipationAccepted: Boolean? = null,
    val privacyPolicyAccepted: Boolean? = null,
    val marketingApprovalAccepted: Boolean? = null,
    val deviceId: String? = null,
    val widgetId: Long? = null,
)
