package de.galsator.endiosone.oneWidgetOffersLarge.models

/**
 * Response data from offers service to for example a query
 *
 * @property success Whether the request was successful
 * @property message Human readable message
 * @property error If [success] was false, the error meant for the customer is put here
 * @property offerChecks Data for checked offer details
 */
data class OneWidgetOffersCheckResponse(
    val success: Boolean,
    val message: String,
    val error: String? = null,

    val offerChecks: List<OneWidgetOffersRedemptionOfferCheck>?
)
