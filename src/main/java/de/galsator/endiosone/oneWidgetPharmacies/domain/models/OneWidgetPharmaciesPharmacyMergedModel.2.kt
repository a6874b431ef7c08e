package de.galsator.endiosone.oneWidgetPharmacies.domain.models

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.oneDetailActivity.models.OneDetailContact
import de.galsator.one.contenthublibrary.ContactDetail
import de.galsator.one.contenthublibrary.MainMedia
import de.galsator.one.contenthublibrary.SocialMedia

/**
 * Picks the first entry whose contactType equals type, so later matches are ignored; yields null
 * for a null list, no match, or only null entries.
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
        contactInfo = this.contactInfo
    )

/**
 * Same lookup as contact details, but matches on socialMediaType and uses socialMediaUrl as the
 * contact info.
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
        contactInfo = this.socialMediaUrl
    )

/**
 * Null media gives null; if the media exists but has no url, defaultImageUrl fills in.
 */
fun MainMedia?.toMediaSource(defaultImageUrl: String): MediaSource? =
    this?.let {
        MediaSource(
            type = MediaSource.MediaType.fromType(it.mediaType),
            mediaUrl = it.url ?: defaultImageUrl
        )
    }
