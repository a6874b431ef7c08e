/*
 * Converts an offer list item into the generic detail-screen model and supplies the large widget's
 * favorite icon. getDetailModel reads the OfferItem once and builds one sub-model per detail
 * section (header, info, description, gallery, map, contact and social). It also builds a
 * widget-specific info model that carries featured, saving, favorite, redemption and expiration
 * data in the custom slot. The object holds only a constant, so its calls keep no state and need
 * no order. A null-tolerant conversion from content-hub MainMedia to MediaSource is also provided.
 */
package de.galsator.endiosone.oneWidgetOffersLarge.utils

import android.util.Log
import de.galsator.endiosone.foundation.model.media.MediaSource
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
import de.galsator.endiosone.oneWidgetOffersLarge.R
import de.galsator.endiosone.oneWidgetOffersLarge.models.OneWidgetOffersDetailInfoModelLarge
import de.galsator.one.contenthublibrary.MainMedia

object OneWidgetOffersHelperLarge {

    const val DETAIL_ACTIVITY_RESULT = 100

    fun getDetailModel(offer: OfferItem): OneDetailModel{

        // Debug log of the raw saving value, tagged with the OfferItem class's simple name; it
        // runs on every conversion.
        Log.d(OfferItem::class.java.simpleName, "saving: ${offer.saving}")
        val headerModel = OneDetailHeaderModel(
            name = offer.name,
            subTitle = offer.subTitle,
            mediaSource = offer.toMediaSource()
        )

        // Only the first validity period is shown; an empty list leaves both dates null.
        val infoModel = OneDetailInfoModel(
            startDate = offer.validityPeriod.firstOrNull()?.startTime,
            endDate = offer.validityPeriod.firstOrNull()?.endTime
        )

        // The subtitle serves as both the header subtitle and the description title.
        val descriptionModel = OneDetailDescriptionModel(
            title = offer.subTitle,
            description = offer.offerDescription
        )

        // Media entries whose conversion yields null are dropped; a null additionalMedia list
        // leaves mediaSources null rather than empty.
        val galleryModel = OneDetailGalleryModel(
            mediaSources = offer.additionalMedia?.mapNotNull { it.toMediaSource() }
        )

        // Each field resolves through a safe-call chain, so a missing place or coordinate nulls
        // the affected fields instead of throwing.
        val mapModel = OneDetailMapModel(
            latitude = offer.place?.coordinate?.latitude,
            longitude = offer.place?.coordinate?.longitude,
            street = offer.place?.address?.street,
            zip = offer.place?.address?.postalCode,
            city = offer.place?.address?.city
        )

        // Contact entries are picked out of contactDetails by these type keys; the same lookup
        // style is used for social media below.
        val contactModel = OneDetailContactModel(
            phone = offer.contactDetails.getContactDetailModel("PHONE_NUMBER"),
            email = offer.contactDetails.getContactDetailModel("EMAIL"),
            website = offer.contactDetails.getContactDetailModel("WEBSITE_URL")
        )

        val socialModel = OneDetailSocialModel(
            facebook = offer.socialMedia.getSocialContactModel("FACEBOOK"),
            twitter = offer.socialMedia.getSocialContactModel("TWITTER"),
            youtube = offer.socialMedia.getSocialContactModel("YOUTUBE")
        )

        // The saving text joins value and label with one space, e.g. value "10" and text "Rabatt"
        // give "10 Rabatt"; with no saving, additionalInfo stays null.
        val largeOfferInfoModel = OneWidgetOffersDetailInfoModelLarge(
            id = offer.id,
            featured = offer.featured,
            featuredText = offer.featuredText,
            featuredColor = offer.featuredColor,
            additionalInfo = offer.saving?.let { String.format("%s %s", it.savingValue, it.savingText) },
            additionalInfoIcon = offer.getSavingDrawableResource(),
            favorite = offer.favorite,
            redemptionType = offer.redemptionType,
            redemptionUrl = offer.redemptionUrl,
            redemptions = offer.redemptions,
            redemptionsLeft = offer.redemptionsLeft,
            almostGone = offer.almostGone,
            expirationBadgeText = offer.expirationBadgeText,
            expirationBadgeColor = offer.expirationBadgeColor,
            showExpirationBadge = offer.showExpirationBadge
        )

        // The large-widget info travels as customModel, so the shared detail screen carries it
        // without knowing its type.
        return OneDetailModel(
            headerModel = headerModel,
            infoModel = infoModel,
            descriptionModel = descriptionModel,
            galleryModel = galleryModel,
            mapModel = mapModel,
            contactModel = contactModel,
            socialModel = socialModel,
            customModel = largeOfferInfoModel
        )
    }

    /**
     * Returns the filled drawable for a favorited offer and the outline drawable otherwise.
     */
    fun getFavoriteIcon(favorite: Boolean): Int {
        return if (favorite) {
            R.drawable.one_widget_offers_favorite
        } else {
            R.drawable.one_widget_offers_favorite_border
        }
    }


}

/**
 * Extension on a nullable receiver, so a null MainMedia returns null instead of throwing; the
 * media type string goes through MediaSource.MediaType.fromType.
 */
fun MainMedia?.toMediaSource(): MediaSource? = this?.let {
    MediaSource(
        mediaType = MediaSource.MediaType.fromType(it.mediaType),
        url = it.url
    )
}
