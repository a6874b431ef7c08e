package de.galsator.endiosone.oneWidgetOffersLarge.models

/**
 * Redemption of one offer by one user
 *
 * @property offerId Offer ID
 * @property userId ID of the signed-in user
 */
data class OneWidgetOffersRedemptionPostRequest(
    val offerId: Int,
    val userId: Int
)
