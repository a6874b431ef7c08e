/*
 * Holds a detail header's title, subtitle and single media source, deriving that source from
 * legacy URL fields when mediaSource is absent.
 */
package de.galsator.endiosone.oneDetailActivity.models

import de.galsator.endiosone.foundation.model.media.MediaSource

data class OneDetailHeaderModel(
    val name: String? = null,
    val subTitle: String? = null,
    @Deprecated("mediaSource should be used instead")
    private val imageUrl: String? = null,
    @Deprecated("mediaSource should be used instead")
    private val videoUrl: String? = null,
    val mediaSource: MediaSource? = null,
) {
    /**
     * Order is mediaSource, then imageUrl as IMAGE, then videoUrl as VIDEO, so a set imageUrl
     * hides videoUrl; null only when all three are null.
     */
    val source: MediaSource? =
        mediaSource
            ?: imageUrl?.let { URL ->
                MediaSource(
                    mediaType = MediaSource.MediaType.IMAGE,
                    url = URL
                )
            }
            ?: videoUrl?.let { URL ->
                MediaSource(
                    mediaType = MediaSource.MediaType.VIDEO,
                    url = URL
                )
            }
}
