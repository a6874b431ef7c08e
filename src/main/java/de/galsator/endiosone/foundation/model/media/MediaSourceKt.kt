/*
 * Validity checks for showing a MediaSource.
 */
@file:JvmName("MediaSourceKt")

package de.galsator.endiosone.foundation.model.media

import android.webkit.URLUtil

/**
 * A loaded bitmap suffices when the URL is not valid.
 */
fun MediaSource.hasValidImage() = mediaType == MediaSource.MediaType.IMAGE && (URLUtil.isValidUrl(url) || content?.bitmap != null)

fun MediaSource.hasValidVideo() = mediaType == MediaSource.MediaType.VIDEO && URLUtil.isValidUrl(url)
