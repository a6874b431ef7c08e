package de.galsator.endiosone.oneWidgetOffersLarge.models

/**
 * Request body for offers service for executing code redemption
 *
 * @property requestOperation Fixed value "REDEEM"
 * @property redemptionPostRequest RedemptionPostRequest properties
 */
data class OneWidgetOffersRedemptionBody(
    val requestOperation: String = "REDEEM",
    val redemptionPostRequest: OneWidgetOffersRedemptionPostRequest
)
