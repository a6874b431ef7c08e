/*
 * Holds one offer parsed by Gson, with the JSON field "description" read into offerDescription,
 * and presents it to gallery and carousel tiles as title, description and media. The media is
 * rebuilt by toMediaSource on every read. It prefers the main media URL and otherwise falls back
 * to the category image or defaultImageUrl.
 */
package de.galsator.endiosone.oneWidgetOffers.models.overview

import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.views.tile.viewholder.carousel.CarouselItem
import de.galsator.endiosone.foundation.views.tile.viewholder.gallery.GalleryItem
import de.galsator.endiosone.oneWidgetOffers.R
import de.galsator.one.contenthublibrary.ContactDetail
import de.galsator.one.contenthublibrary.Date
import de.galsator.one.contenthublibrary.MainMedia
import de.galsator.one.contenthublibrary.Place
import de.galsator.one.contenthublibrary.SocialMedia

data class OfferItem(
    val id: Int? = null,
    val name: String? = null,
    @SerializedName("description")
    val offerDescription: String? = null,
    val subTitle: String? = null,
    val mainMedia: MainMedia? = null,
    val additionalMedia: List<MainMedia>? = null,
    val featured: Boolean = false,
    val featuredText: String? = null,
    val featuredColor: String? = null,
    val socialMedia: List<SocialMedia>? = null,
    val contactDetails: List<ContactDetail>? = null,
    val place: Place? = null,
    val category: OneWidgetOffersCategory? = null,
    val saving: OneWidgetOffersSaving? = null,
    val validityPeriod: List<Date> = mutableListOf(),
    val displayStartTime: Long? = null,
    val displayEndTime: Long? = null,
    val favorite: Boolean = false,
    val expirationBadgeText: String? = null,
    val expirationBadgeColor: String? = null,
    val showExpirationBadge: Boolean = false,
    val redemptionType: String? = null,
    val redemptionUrl: String? = null,
    val redemptions: Int = 0,
    val redemptionsLeft: Int = -1,
    val almostGone: Boolean = false,
    val defaultImageUrl: String? = null
) : GalleryItem, CarouselItem {
    /**
     * A getter rather than a stored value, so a new MediaSource is built each time media is read.
     */
    override val media: MediaSource get() = toMediaSource()
    override val title: String get() = name ?: ""
    override val description: String get() = offerDescription ?: ""
    
    fun getSavingDrawableResource(): Int {
        // A null saving gives a null savingType, which equals treats as not matching, so the euro
        // icon is chosen.
        return if(saving?.savingType.equals("percentage", ignoreCase = true))
            R.drawable.one_widget_offers_savings_percent
        else
            R.drawable.one_widget_offers_savings_euro
    }
    
    fun getAvailabilityText(): String {
        // %d uses the default locale's number formatting, e.g. 3 becomes "Noch 3 verfügbar".
        return String.format("Noch %d verfügbar", redemptionsLeft)
    }
}

/**
 * A blank or null main media URL selects the image branch. There, an empty category image ("") and
 * a null category or image both fall back to defaultImageUrl, but a whitespace-only image URL is
 * kept.
 */
fun OfferItem.toMediaSource() : MediaSource =
    if (mainMedia?.url.isNullOrBlank().not()) MediaSource(
        mediaType = MediaSource.MediaType.fromType(mainMedia?.mediaType),
        url = mainMedia?.url
    ) else MediaSource(
        mediaType = MediaSource.MediaType.IMAGE,
        url = category?.image?.ifEmpty { defaultImageUrl } ?: defaultImageUrl
    )
