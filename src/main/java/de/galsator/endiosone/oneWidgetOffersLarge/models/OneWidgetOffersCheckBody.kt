package de.galsator.endiosone.oneWidgetOffersLarge.models

/**
 * Request body for offers service to query current data (e.g. redemptions) for an offer
 *
 * @property requestOperation Fixed value "CHECK" to query for offer data
 * @property checkPostRequest Offer IDs to check
 */
data class OneWidgetOffersCheckBody(
    val requestOperation: String = "CHECK",
    val checkPostRequest: OneWidgetOffersOfferIds = OneWidgetOffersOfferIds(
        listOf(629164)
    )
)
