package de.galsator.endiosone.foundation.main.ui.activity

import de.galsator.endiosone.foundation.model.appconfig.config.MediaObjectModel
import de.galsator.endiosone.foundation.model.media.MediaSource

const val PUSH_TARGET_FOUNDATION_KEY = "foundation"
const val PUSH_TARGET_WIDGET_KEY = "widget"

/**
 * Declared on a nullable receiver so callers need no null check; a null model gives null instead
 * of throwing.
 */
fun MediaObjectModel?.toMediaSource(): MediaSource? {
    return if (this != null) {
        // the first constructor parameter keeps its default value
        MediaSource(
                mediaType = MediaSource.MediaType.fromType(mediaType),
                url = url
        )
    } else {
        null
    }
}
