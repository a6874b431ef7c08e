package de.galsator.oneWidgetLottery.ui.viewstates

/**
 * The personal data form; an agreement that is not shown stays null.
 */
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
    val conditionsOfParticipationAccepted: Boolean? = null,
    val privacyPolicyAccepted: Boolean? = null,
    val marketingApprovalAccepted: Boolean? = null
)
