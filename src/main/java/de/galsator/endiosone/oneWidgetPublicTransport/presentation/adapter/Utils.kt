/*
 * Converts content-hub media into a MediaSource and falls back to a default image URL.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.adapter

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.one.contenthublibrary.MainMedia

fun MainMedia?.toMediaSource(defaultImageUrl: String? = null) = this?.let {
    // A null receiver gives null; a VIDEO keeps its url even when it is null, and any other type
    // becomes an IMAGE whose missing url is replaced by defaultImageUrl.
    if (it.mediaType == MediaSource.MediaType.VIDEO.type) MediaSource(
        mediaType = MediaSource.MediaType.VIDEO, url = it.url
    )
    else MediaSource(
        mediaType = MediaSource.MediaType.IMAGE, url = it.url ?: defaultImageUrl
    )
}
