/*
 * Maps nullable content hub media to a MediaSource with the same type and URL; null media gives
 * null.
 */
package de.galsator.endiosone.oneWidgetOffersBasic.utils

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.one.contenthublibrary.MainMedia

fun MainMedia?.toMediaSource(): MediaSource? {
    return this?.let {
        MediaSource(
            mediaType = MediaSource.MediaType.fromType(this.mediaType),
            url = this.url
        )
    }
}
