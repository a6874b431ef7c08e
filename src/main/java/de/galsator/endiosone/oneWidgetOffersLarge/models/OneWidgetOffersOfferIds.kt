package de.galsator.endiosone.oneWidgetOffersLarge.models

/**
 * List of offer IDs to send to offers service for further operations
 *
 * @property offerIds Offer IDs to check
 */
data class OneWidgetOffersOfferIds(
    val offerIds: List<Int>
)
