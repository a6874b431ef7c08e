package de.galsator.endiosone.oneWidgetOffersLarge.models

import de.galsator.endiosone.oneWidgetOffers.models.OneWidgetOffersDetailInfoModel

/**
 * Extension of [OneWidgetOffersDetailInfoModel] for adding properties for widget/offer specific information.
 *
 * @property id Offer ID
 * @property featured Is this from the featured section of the offers page
 * @property featuredText Optional text used for featured section
 * @property featuredColor Hex color of the featured section
 * @property additionalInfo Additional information within detail section of the offer
 * @property additionalInfoIcon Icon of the additional information
 * @property favorite Is the offer in the users favorite list
 * @property redemptionType Type of offer redemption
 * @property redemptionUrl Base URL of the redemption partner for including the code
 * @property redemptions Number of redemptions done
 * @property redemptionsLeft Redemptions left, 0 means gone, -1 means unlimited
 * @property almostGone Flag for indicating that redemptions are nearly exhausted
 * @property expirationBadgeText Generic badge text for displaying offer expiration date
 * @property expirationBadgeColor Generic badge color for displaying offer expiration date
 * @property showExpirationBadge If expiration badge should really be shown
 */
class OneWidgetOffersDetailInfoModelLarge(
    id: Int? = null,
    featured: Boolean = false,
    featuredText: String? = null,
    featuredColor: String? = null,
    additionalInfo: String? = null,
    additionalInfoIcon: Int = 0,

    var favorite: Boolean? = null,

    val redemptionType: String? = null,
    val redemptionUrl: String? = null,

    var redemptions: Int = 0,
    var redemptionsLeft: Int = 0,
    var almostGone: Boolean = false,

    // Offers expiration badge
    val expirationBadgeText: String? = null,
    val expirationBadgeColor: String? = null,
    val showExpirationBadge: Boolean = false
) : OneWidgetOffersDetailInfoModel(
    id,
    featured,
    featuredText,
    featuredColor,
    additionalInfo,
    additionalInfoIcon
) {

    /**
     * Convenience method to check if redemptions are unlimited
     */
    fun redemptionsAreUnlimited(): Boolean {
        // Only the exact value -1 counts as unlimited. The default of 0 means gone, so a model
        // built without a redemptionsLeft value reads as exhausted, not unlimited. Any other
        // negative number also returns false. For example, -1 gives true, while 0 and 5 give
        // false. Because redemptionsLeft is a var, the result follows its current value rather
        // than the value it was built with.
        return redemptionsLeft == -1
    }
}
