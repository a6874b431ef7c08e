package de.galsator.endiosone.oneWidgetOffers.models.overview

import de.galsator.endiosone.foundation.model.media.MediaSource

/**
 * A non-blank main media URL wins; otherwise the category image, or defaultImageUrl if that is
 * null or empty.
 */
fun OfferItem.toMediaSource() : MediaSource =
    if (mainMedia?.url.isNullOrBlank().not()) MediaSource(
        mediaType = MediaSource.MediaType.fromType(mainMedia?.mediaType),
        url = mainMedia?.url
    ) else MediaSource(
        mediaType = MediaSource.MediaType.IMAGE,
        url = category?.image?.ifEmpty { defaultImageUrl } ?: defaultImageUrl
    )
