/*
 * Holds a detail gallery's media, converting a legacy list of image URLs into media sources.
 */
package de.galsator.endiosone.oneDetailActivity.models

import de.galsator.endiosone.foundation.model.media.MediaSource

data class OneDetailGalleryModel(
    @Deprecated("mediaSources should be used instead")
    private val images: List<String>? = null,
    private val mediaSources: List<MediaSource>? = null,
) {
    /**
     * Given mediaSources win, even when empty; otherwise each URL becomes an IMAGE source, and the
     * result is null when both lists are null.
     */
    val sources: List<MediaSource>? =
        mediaSources ?: images?.map { URL ->
            MediaSource(
                0,
                mediaType = MediaSource.MediaType.IMAGE,
                url = URL
            )
        }
}
