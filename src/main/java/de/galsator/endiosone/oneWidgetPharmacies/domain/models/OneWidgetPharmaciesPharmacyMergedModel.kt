/*
 * A pharmacy record that can be placed as a marker on a clustered Google map and turned into the
 * model for the detail screen. getDetailModel fills the header, info, map, opening hours, contact,
 * social and gallery sections from the fields. Contact and social entries are found by type string
 * through the extension functions below. The emergency service window is formatted only when both
 * ends are set, and that text also stands in for a missing description.
 */
package de.galsator.endiosone.oneWidgetPharmacies.domain.models

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.oneDetailActivity.models.OneDetailContactModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailDescriptionModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailGalleryModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailHeaderModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailInfoModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailMapModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailOpeningHoursModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailSocialModel
import de.galsator.one.contenthublibrary.AdditionalImagesItem
import de.galsator.one.contenthublibrary.ContactDetail
import de.galsator.one.contenthublibrary.MainMedia
import de.galsator.one.contenthublibrary.SocialMedia
import java.text.SimpleDateFormat
import java.util.Date
import de.galsator.endiosone.oneDetailActivity.models.OneDetailContact

/**
 * Every field is mutable and has a default. getTitle and getPosition are the ClusterItem members
 * the map clustering reads.
 */
data class OneWidgetPharmaciesPharmacyMergedModel(
    var id: Int = 0,
    var name: String = "",
    var subTitle: String = "Notdienst",
    var description: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var street: String = "",
    var city: String = "",
    var zipCode: String = "",
    var mainMedia: MainMedia? = null,
    var weekdays: List<String>? = null,
    var socialMedia: List<SocialMedia?>? = null,
    var contactDetails: List<ContactDetail?>? = null,
    var emergencyServiceStart: Long? = null,
    var emergencyServiceEnd: Long? = null,
    var additionalMedia: List<MainMedia>? = null,
    var additionalImages: List<AdditionalImagesItem?>? = null
) : ClusterItem {

    fun getDetailModel(
        emergencyDescription: String,
        dateFormat: SimpleDateFormat,
        defaultImageUrl: String
    ): OneDetailModel {

        // This drops null items and items without an image. The result is null when
        // additionalImages is null and empty when nothing survives, and either case makes the
        // gallery use additionalMedia instead.
        val allMedia = additionalImages
            ?.mapNotNull { it?.image }

        // When mainMedia is null, the header falls back to a plain image at the default URL. When
        // mainMedia is present but its url is null, it keeps its own media type and only the URL
        // is defaulted.
        val mainMediaSource = mainMedia?.toMediaSource(defaultImageUrl)
            ?: MediaSource(mediaType = MediaSource.MediaType.IMAGE, url = defaultImageUrl)

        // Both timestamps are passed to Date(long), so they are milliseconds since the epoch.
        val start = emergencyServiceStart?.let { Date(it) }
        val end = emergencyServiceEnd?.let { Date(it) }

        // Both ends must be set, or the text stays empty. The format string receives the formatted
        // start and end as its first and second arguments, so "from %s to %s" becomes "from
        // <start> to <end>".
        val emergencyInfo = if (start != null && end != null) {
            String.format(
                emergencyDescription,
                dateFormat.format(start),
                dateFormat.format(end)
            )
        } else ""

        // The info section's description holds the emergency text, not the pharmacy's own
        // description.
        val model = OneDetailModel(
            headerModel = OneDetailHeaderModel(
                name = name,
                mediaSource = mainMediaSource
            ),
            infoModel = OneDetailInfoModel(
                name = name,
                description = emergencyInfo,
                email = contactDetails.getContactDetailModel("EMAIL")?.url,
                placeStreet = street,
                placeCity = city,
                placeZip = zipCode
            ),
            mapModel = OneDetailMapModel(
                latitude = latitude,
                longitude = longitude,
                street = street,
                zip = zipCode,
                city = city
            ),
            openingHoursModel = OneDetailOpeningHoursModel(weekdays),
            contactModel = OneDetailContactModel(
                phone = contactDetails.getContactDetailModel("PHONE_NUMBER"),
                email = contactDetails.getContactDetailModel("EMAIL"),
                website = contactDetails.getContactDetailModel("WEBSITE_URL")
            ),
            socialModel = OneDetailSocialModel(
                facebook = socialMedia.getSocialContactModel("FACEBOOK"),
                twitter = socialMedia.getSocialContactModel("TWITTER"),
                youtube = socialMedia.getSocialContactModel("YOUTUBE")
            ),
            galleryModel =
                if (!allMedia.isNullOrEmpty())
                    OneDetailGalleryModel(images = allMedia)
                else
                    OneDetailGalleryModel(
                        mediaSources = additionalMedia?.mapNotNull {
                            // This list is used only when additionalImages yields no image, and
                            // entries with a null url get the default image URL.
                            it.toMediaSource(defaultImageUrl)
                        }
                    )
        )

        // The pharmacy's own description comes first and the emergency text second. If both are
        // empty, descriptionModel is not set here.
        if (description.isNotEmpty())
            model.descriptionModel = OneDetailDescriptionModel(subTitle, description)
        else if (emergencyInfo.isNotEmpty())
            model.descriptionModel = OneDetailDescriptionModel(subTitle, emergencyInfo)

        return model
    }

    override fun getTitle(): String = name

    override fun getSnippet(): String = ""

    /**
     * With the default coordinates the marker sits at 0,0.
     */
    override fun getPosition(): LatLng = LatLng(latitude, longitude)
}

/**
 * This returns the first entry whose contactType equals the type exactly. A null list, null
 * entries or no match give null, and any later duplicates are ignored.
 */
internal fun List<ContactDetail?>?.getContactDetailModel(
    type: String
): OneDetailContact? =
    this
        ?.firstOrNull { contact -> contact?.contactType == type }
        ?.toOneDetailContact()

private fun ContactDetail.toOneDetailContact(): OneDetailContact =
    OneDetailContact(
        title = this.title,
        url = this.contactInfo
    )

/**
 * This works like getContactDetailModel but matches on socialMediaType and takes the URL from
 * socialMediaUrl.
 */
internal fun List<SocialMedia?>?.getSocialContactModel(
    type: String
): OneDetailContact? =
    this
        ?.firstOrNull { contact -> contact?.socialMediaType == type }
        ?.toOneDetailContact()

private fun SocialMedia.toOneDetailContact(): OneDetailContact =
    OneDetailContact(
        title = this.title,
        url = this.socialMediaUrl
    )

/**
 * A null receiver yields null so callers can supply their own fallback with ?:. Otherwise only a
 * missing url is replaced by the default.
 */
fun MainMedia?.toMediaSource(defaultImageUrl: String): MediaSource? =
    this?.let {
        MediaSource(
            mediaType = MediaSource.MediaType.fromType(it.mediaType),
            url = it.url ?: defaultImageUrl
        )
    }
