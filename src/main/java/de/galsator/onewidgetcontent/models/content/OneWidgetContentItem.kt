/*
 * Describes one content entry as read by Gson and turns it, through the detailModel getter, into
 * the OneDetailModel used by the detail screen. The getter reads the raw fields and builds each
 * section in turn: header, info, description, gallery, map, opening hours, contact and social.
 * Contact and social entries come from two lookup helpers. Each helper picks the first list entry
 * whose type string matches and wraps it as a OneDetailContact. Nothing is cached, so every read
 * of detailModel builds a new model from the current fields.
 */
package de.galsator.onewidgetcontent.models.content

import com.google.gson.annotations.SerializedName
import de.galsator.endiosone.oneDetailActivity.models.OneDetailContact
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
import de.galsator.one.contenthublibrary.Category
import de.galsator.one.contenthublibrary.ContactDetail
import de.galsator.one.contenthublibrary.MainMedia
import de.galsator.one.contenthublibrary.OpenPeriodsItem
import de.galsator.one.contenthublibrary.OpeningHoursItem
import de.galsator.one.contenthublibrary.Place
import de.galsator.one.contenthublibrary.SocialMedia
import de.galsator.onewidgetcontent.util.OneWidgetContentHelper
import de.galsator.onewidgetcontent.viewholders.toMediaSource

data class OneWidgetContentItem(
    @SerializedName("additionalImages")
    val additionalImages: List<AdditionalImagesItem>? = null,
    @SerializedName("additionalMedia")
    val additionalMedia: List<MainMedia>? = null,
    @SerializedName("openPeriods")
    val openPeriods: List<OpenPeriodsItem> = arrayListOf(),
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("mainMedia")
    val mainMedia: MainMedia? = null,
    @SerializedName("subTitle")
    val subTitle: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("openingHours")
    val openingHours: List<OpeningHoursItem>? = null,
    @SerializedName("socialMedia")
    val socialMedia: List<SocialMedia>? = null,
    @SerializedName("contactDetails")
    val contactDetails: List<ContactDetail>? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("place")
    val place: Place? = null,
    @SerializedName("category")
    val category: Category? = null
) {

    /**
     * Only the description and opening-hours sections can be null. The other sections are always
     * built, even when all of their fields are null.
     */
    val detailModel: OneDetailModel get() {
        // Keeps just the image values and drops null entries and entries without an image. This
        // local shadows the property for the rest of the getter.
        val additionalImages = additionalImages?.mapNotNull { additionalImage -> additionalImage?.image }
        val headerModel = OneDetailHeaderModel(
            name = name,
            subTitle = subTitle,
            mediaSource = mainMedia.toMediaSource()
        )
        // Only the first open period supplies times, and later periods are ignored. An empty list
        // gives a null start and end. The email value uses the same lookup as the contact section
        // and keeps only its url.
        val infoModel = OneDetailInfoModel(
            openPeriods.firstOrNull()?.startTime,
            openPeriods.firstOrNull()?.endTime,
            name,
            description,
            getContactDetailModel(contactDetails, "EMAIL")?.url,
            place?.name,
            place?.address?.street,
            place?.address?.postalCode,
            place?.address?.city
        )
        // Both texts must be null or empty to drop the section. For example, a subTitle of "" with
        // a null description gives no section, while either text on its own keeps it.
        val descriptionModel = if (subTitle.isNullOrEmpty() && description.isNullOrEmpty()) null else
            OneDetailDescriptionModel(title = subTitle, description = description)
        // Images take precedence; media is only used when there are no images
        val galleryModel = if (!additionalImages.isNullOrEmpty()) {
            OneDetailGalleryModel(
                images = additionalImages
            )
        } else {
            // Media whose toMediaSource() returns null are dropped. If additionalMedia is null,
            // mediaSources is null, but the gallery model is still created.
            OneDetailGalleryModel(
                mediaSources = additionalMedia?.mapNotNull { it.toMediaSource() },
            )
        }
        // Coordinates and address come from the same place, so a missing place leaves every field
        // null.
        val mapModel = OneDetailMapModel(
            latitude = place?.coordinate?.latitude,
            longitude = place?.coordinate?.longitude,
            street = place?.address?.street,
            zip = place?.address?.postalCode,
            city = place?.address?.city,
        )
        // Left out when openingHours is null or empty. Otherwise the helper's result fills
        // weekdays.
        val openingHoursModel = if (openingHours.isNullOrEmpty()) null
        else OneDetailOpeningHoursModel(
            weekdays = OneWidgetContentHelper.getDetailOpeningHours(this.openingHours)
        )
        // Each slot takes the first contact detail whose contactType equals that exact string. No
        // match gives null.
        val contactModel = OneDetailContactModel(
            phone = getContactDetailModel(contactDetails, "PHONE_NUMBER"),
            email = getContactDetailModel(contactDetails, "EMAIL"),
            website = getContactDetailModel(contactDetails, "WEBSITE_URL"),
        )
        // Uses the same first-match rule on socialMediaType. Entries of any other type are not
        // carried over.
        val socialModel = OneDetailSocialModel(
            facebook = getSocialContactModel(socialMedia, "FACEBOOK"),
            twitter = getSocialContactModel(socialMedia, "TWITTER"),
            youtube = getSocialContactModel(socialMedia, "YOUTUBE"),
        )

        return OneDetailModel(
            headerModel = headerModel,
            infoModel = infoModel,
            descriptionModel = descriptionModel,
            galleryModel = galleryModel,
            mapModel = mapModel,
            openingHoursModel = openingHoursModel,
            contactModel = contactModel,
            socialModel = socialModel
        )
    }

    /**
     * Trailing whitespace is trimmed from contactInfo before it becomes the url. The title is
     * passed unchanged.
     */
    private fun toOneDetailContact(contactDetail: ContactDetail): OneDetailContact =
        OneDetailContact(
            title = contactDetail.title,
            url = contactDetail.contactInfo?.trimEnd()
        )

    /**
     * Returns null when the list is null or nothing matches. When a type appears more than once,
     * only the first entry counts.
     */
    private fun getContactDetailModel(contactDetails: List<ContactDetail>?, type: String) =
        contactDetails?.find { it?.contactType == type }?.let {
            toOneDetailContact(it)
        }

    /**
     * Unlike the contact overload, this one passes the social url through without trimming.
     */
    private fun toOneDetailContact(socialMedia: SocialMedia) =
        OneDetailContact(
            title = socialMedia.title,
            url = socialMedia.socialMediaUrl
        )

    private fun getSocialContactModel(socialMediaList: List<SocialMedia>?, type: String) =
        socialMediaList?.find { it?.socialMediaType == type }?.let {
            toOneDetailContact(it)
        }

}
