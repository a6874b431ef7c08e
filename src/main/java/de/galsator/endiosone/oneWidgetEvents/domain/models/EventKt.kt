/*
 * Turns an event into the models that a shared detail screen shows, and opens that screen.
 * openDetailScreen builds the model with toDetailModel, stores it in OneDetailService.detailModel,
 * then starts EventsDetailsActivity. toDetailModel fills header, info, description, gallery, map,
 * contact and social sections. The helper lookups below resolve media, contact entries and social
 * links by a type string.
 */
package de.galsator.endiosone.oneWidgetEvents.domain.models

import android.content.Context
import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.oneDetailActivity.models.OneDetailContact
import de.galsator.endiosone.oneDetailActivity.models.OneDetailContactModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailDescriptionModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailFabButtonModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailGalleryModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailHeaderModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailInfoModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailMapModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailSocialModel
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import de.galsator.endiosone.oneWidgetEvents.ui.details.EventsDetailsActivity
import de.galsator.one.contenthublibrary.ContactDetail
import de.galsator.one.contenthublibrary.MainMedia
import de.galsator.one.contenthublibrary.SocialMedia

/**
 * A missing main media or a blank main media URL falls back to an image: the category image if it
 * is non-empty, else defaultEventImage. A whitespace-only category image is not empty, so it is
 * still used.
 */
fun Event.toMediaSource(): MediaSource {
    return if (mainMedia?.url.isNullOrBlank()) {
        MediaSource(
            mediaType = MediaSource.MediaType.IMAGE,
            url = this.category?.image?.takeIf { it.isNotEmpty() } ?: defaultEventImage
        )
    } else {
        MediaSource(
            mediaType = MediaSource.MediaType.fromType(mainMedia?.mediaType),
            url = mainMedia?.url
        )
    }
}

fun Event.openDetailScreen(
    context: Context, fabButtonModel: OneDetailFabButtonModel
) {
    // Only context is passed to callingIntent, so the event reaches the screen through this shared
    // field. The field must be set before startActivity runs.
    OneDetailService.detailModel = this.toDetailModel(fabButtonModel)
    context.startActivity(EventsDetailsActivity.callingIntent(context))
}

fun Event.toDetailModel(fabButtonModel: OneDetailFabButtonModel? = null): OneDetailModel {
    // Only the first date is used. A null or empty dates list leaves both start and end null.
    val eventDate = dates?.firstOrNull()

    // The address fields feed both the info and map sections. The info email is the bare URL
    // string, while the contact section keeps the whole entry. The gallery drops null entries in
    // additionalMedia, and a null list gives null mediaSources. customModel carries the event
    // itself.
    return OneDetailModel(
        headerModel = OneDetailHeaderModel(
            name = this.name, subTitle = this.subTitle, mediaSource = this.toMediaSource()
        ), infoModel = OneDetailInfoModel(
            startDate = eventDate?.startTime,
            endDate = eventDate?.endTime,
            name = this.name,
            description = this.eventDescription,
            email = this.contactDetails.getContactDetailModel("EMAIL")?.url,
            placeName = this.place?.name,
            placeStreet = this.place?.address?.street,
            placeZip = this.place?.address?.postalCode,
            placeCity = this.place?.address?.city
        ), descriptionModel = OneDetailDescriptionModel(
            title = this.subTitle, description = this.eventDescription
        ), galleryModel = OneDetailGalleryModel(
            mediaSources = this.additionalMedia?.mapNotNull { it.toMediaSource() }
        ), mapModel = OneDetailMapModel(
            latitude = this.place?.coordinate?.latitude,
            longitude = this.place?.coordinate?.longitude,
            street = this.place?.address?.street,
            zip = this.place?.address?.postalCode,
            city = this.place?.address?.city
        ), contactModel = OneDetailContactModel(
            phone = this.contactDetails.getContactDetailModel("PHONE_NUMBER"),
            email = this.contactDetails.getContactDetailModel("EMAIL"),
            website = this.contactDetails.getContactDetailModel("WEBSITE_URL"),
        ), socialModel = OneDetailSocialModel(
            facebook = this.socialMedia.getSocialContactModel("FACEBOOK"),
            twitter = this.socialMedia.getSocialContactModel("TWITTER"),
            youtube = this.socialMedia.getSocialContactModel("YOUTUBE")
        ), fabButtonModel = fabButtonModel, customModel = this
    )
}

/**
 * Returns the first entry whose contactType equals type exactly, for example "EMAIL". A null list,
 * or no match, gives null, and null entries are skipped.
 */
fun List<ContactDetail?>?.getContactDetailModel(type: String): OneDetailContact? {
    return this?.find { it?.contactType == type }?.toOneDetailContact()
}

/**
 * contactInfo becomes the url.
 */
fun ContactDetail.toOneDetailContact(): OneDetailContact {
    return OneDetailContact(
        title = this.title, url = this.contactInfo
    )
}

/**
 * Same lookup for social links: the first exact socialMediaType match, or null.
 */
fun List<SocialMedia?>?.getSocialContactModel(type: String): OneDetailContact? {
    return this?.find { it?.socialMediaType == type }?.toOneDetailContact()
}

fun SocialMedia.toOneDetailContact(): OneDetailContact {
    return OneDetailContact(
        title = this.title, url = this.socialMediaUrl
    )
}

/**
 * A null receiver returns null, which lets mapNotNull drop absent gallery items. The URL is not
 * checked for blank here, unlike Event.toMediaSource.
 */
fun MainMedia?.toMediaSource(): MediaSource? {
    return this?.let {
        MediaSource(
            mediaType = MediaSource.MediaType.fromType(it.mediaType), url = it.url
        )
    }
}
