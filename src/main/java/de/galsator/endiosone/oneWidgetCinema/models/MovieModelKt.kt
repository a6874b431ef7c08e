/*
 * Builds an image MediaSource from the poster, using defaultPosterUrl when the poster is null or
 * empty.
 */
@file:JvmName("MovieModelKt")

package de.galsator.endiosone.oneWidgetCinema.models

import de.galsator.endiosone.foundation.model.media.MediaSource

fun MovieModel.toMediaSource(): MediaSource =
    MediaSource(
        mediaType = MediaSource.MediaType.IMAGE,
        url = poster?.ifEmpty { null } ?: defaultPosterUrl,
    )
