/*
 * Holds the participant's personal data as immutable values. Every text field starts null, and the
 * three consent flags start false rather than null, even though their type also allows null.
 */
package de.galsator.oneWidgetInstantLottery.ui.viewstates

data class PersonalDataState(
    val gender: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val street: String? = null,
    val number: String? = null,
    val zipCode: String? = null,
    val city: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val birthday: String? = null,
    val customerID: String? = null,
    val conditionsOfParticipationAccepted: Boolean? = false,
    val privacyPolicyAccepted: Boolean? = false,
    val marketingApprovalAccepted: Boolean? = false,
    val deviceId: String? = null
)
