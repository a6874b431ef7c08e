package de.galsator.endiosone.oneWidgetOffersLarge.models

/**
 * Query data for a checked offer ID from offers service
 *
 * @property offerId Offer ID
 * @property almostGone Flag for indicating that redemptions are nearly exhausted
 * @property left Redemptions left, 0 means gone
 * @property redemptions Previous redemptions done
 */
data class OneWidgetOffersRedemptionOfferCheck(
    val offerId: Int,
    val almostGone: Boolean,
    val left: Int,
    val redemptions: Int
)
