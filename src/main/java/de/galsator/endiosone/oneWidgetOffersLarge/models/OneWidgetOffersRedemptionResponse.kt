package de.galsator.endiosone.oneWidgetOffersLarge.models

/**
 * Response data from offers service to a redemption
 *
 * @property success Whether the offer was redeemed
 * @property message Human readable message
 * @property error If [success] was false, the error meant for the customer is put here
 */
data class OneWidgetOffersRedemptionResponse(
    val success: Boolean,
    val message: String? = null,
    val error: String? = null
)
