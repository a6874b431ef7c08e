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

        // Null items and items without an image are dropped. If any image remains, the gallery
        // uses these URLs and additionalMedia is ignored.
        val allMedia = additionalImages
            ?.mapNotNull { it?.image }

        // Falls back to an image source with the default URL when mainMedia is null or yields no
        // source.
        val mainMediaSource = mainMedia?.toMediaSource(defaultImageUrl)
            ?: MediaSource(type = MediaSource.MediaType.IMAGE, url = defaultImageUrl)

        // The stored values are taken as epoch milliseconds, as Date(Long) expects.
        val start = emergencyServiceStart?.let { Date(it) }
        val end = emergencyServiceEnd?.let { Date(it) }

        // Emergency text is built only when both start and end are present; otherwise it stays
        // empty. The format string gets the formatted start first, then the end, so it needs two
        // placeholders in that order.
        val emergencyInfo = if (start != null && end != null) {
            // String.format uses the default locale.
            String.format(
                emergencyDescription,
                dateFormat.format(start),
                dateFormat.format(end)
            )
        } else ""

        val model = OneDetailModel(
            headerModel = OneDetailHeaderModel(
                title = name,
                mainMediaSource = mainMediaSource
            ),
            infoModel = OneDetailInfoModel(
                title = name,
                description = emergencyInfo,
                email = getContactDetailModel(contactDetails, "EMAIL")?.url,
                street = street,
                city = city,
                zipCode = zipCode
            ),
            mapModel = OneDetailMapModel(
                latitude = latitude,
                longitude = longitude,
                street = street,
                zipCode = zipCode,
                city = city
            ),
            openingHoursModel = OneDetailOpeningHoursModel(weekdays),
            contactModel = OneDetailContactModel(
                phoneNumber = getContactDetailModel(contactDetails, "PHONE_NUMBER"),
                eMail = getContactDetailModel(contactDetails, "EMAIL"),
                webUrl = getContactDetailModel(contactDetails, "WEBSITE_URL")
            ),
            socialModel = OneDetailSocialModel(
                facebook = getSocialContactModel(socialMedia, "FACEBOOK"),
                twitter = getSocialContactModel(socialMedia, "TWITTER"),
                youtube = getSocialContactModel(socialMedia, "YOUTUBE")
            ),
            galleryModel =
                if (!allMedia.isNullOrEmpty())
                    OneDetailGalleryModel(imageUrls = allMedia)
                else
                    OneDetailGalleryModel(
                        mediaSources = additionalMedia?.mapNotNull {
                            it.toMediaSource(defaultImageUrl)
                        }
                    )
        )

        // A non-empty description wins over the emergency text; when both are empty,
        // descriptionModel is left unset and no description section is attached.
        if (description.isNotEmpty())
            model.descriptionModel = OneDetailDescriptionModel(subTitle, description)
        else if (emergencyInfo.isNotEmpty())
            model.descriptionModel = OneDetailDescriptionModel(subTitle, emergencyInfo)

        return model
    }

    override fun getTitle(): String = name

    override fun getSnippet(): String = ""

    /**
     * With unset coordinates, the cluster marker sits at 0.0, 0.0.
     */
    override fun getPosition(): LatLng = LatLng(latitude, longitude)
}
