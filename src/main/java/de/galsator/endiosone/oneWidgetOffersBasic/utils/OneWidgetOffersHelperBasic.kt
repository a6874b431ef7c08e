/*
 * Turns one offer into the generic detail-screen model so the shared detail screen can show it. A
 * single stateless method fills each section of OneDetailModel from the OfferItem's fields. It
 * passes null for slots the offer has no data for. The offer-specific extras, the featured flag
 * and the saving text, go into a custom model.
 */
package de.galsator.endiosone.oneWidgetOffersBasic.utils

import android.util.Log

import de.galsator.endiosone.oneDetailActivity.models.OneDetailContactModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailDescriptionModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailGalleryModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailHeaderModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailInfoModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailMapModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailSocialModel
import de.galsator.endiosone.oneWidgetOffers.models.overview.OfferItem
import de.galsator.endiosone.oneWidgetOffers.models.overview.toMediaSource
import de.galsator.endiosone.oneWidgetOffers.utils.getContactDetailModel
import de.galsator.endiosone.oneWidgetOffers.utils.getSocialContactModel
import de.galsator.endiosone.oneWidgetOffersBasic.models.OneWidgetOffersDetailInfoModelBasic

object OneWidgetOffersHelperBasic {
    /**
     * Nested optional fields are read with safe calls, so a missing place, coordinate, address,
     * saving or media list yields null in that slot rather than failing. Only the first validity
     * period is used, and an empty list leaves both start and end time null.
     */
    fun getDetailModel(offer: OfferItem): OneDetailModel {

        Log.d(OfferItem::class.java.simpleName, "saving: ${offer.saving}")

        // Gallery items whose conversion returns null are dropped by mapNotNull. The additional
        // info joins value and text with one space: savingValue "5 €" and savingText "off" give "5
        // € off", and with no saving it stays null. The subtitle fills both the header and the
        // description title.
        return OneDetailModel(
            OneDetailHeaderModel(
                offer.name,
                offer.subTitle,
                null,
                null,
                offer.toMediaSource()
            ),
            OneDetailInfoModel(
                offer.validityPeriod.firstOrNull()?.startTime,
                offer.validityPeriod.firstOrNull()?.endTime,
                null, null, null, null,
                null, null, null
            ),
            OneDetailDescriptionModel(offer.subTitle, offer.offerDescription),
            OneDetailGalleryModel(null, offer.additionalMedia?.mapNotNull { it.toMediaSource() }),
            OneDetailMapModel(
                offer.place?.coordinate?.latitude, offer.place?.coordinate?.longitude,
                offer.place?.address?.street,
                offer.place?.address?.postalCode,
                offer.place?.address?.city
            ),
            contactModel = OneDetailContactModel(
                offer.contactDetails.getContactDetailModel("PHONE_NUMBER"),
                offer.contactDetails.getContactDetailModel("EMAIL"),
                offer.contactDetails.getContactDetailModel("WEBSITE_URL")
            ),
            socialModel = OneDetailSocialModel(
                offer.socialMedia.getSocialContactModel("FACEBOOK"),
                offer.socialMedia.getSocialContactModel("TWITTER"),
                offer.socialMedia.getSocialContactModel("YOUTUBE")
            ),
            customModel = OneWidgetOffersDetailInfoModelBasic(
                featured = offer.featured,
                featuredText = offer.featuredText,
                featuredColor = offer.featuredColor,
                additionalInfo = offer.saving?.let { String.format("%s %s", it.savingValue, it.savingText) },
                additionalInfoIcon = offer.getSavingDrawableResource(),
            )

        )
    }
}
