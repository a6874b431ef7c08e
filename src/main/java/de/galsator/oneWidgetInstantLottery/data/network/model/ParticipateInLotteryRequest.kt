package de.galsator.oneWidgetInstantLottery.data.network.model

/**
 * Every field is optional. zipCode is text, so a leading zero is kept: 01067 is sent as "01067".
 */
data class ParticipateInLotteryRequest(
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
