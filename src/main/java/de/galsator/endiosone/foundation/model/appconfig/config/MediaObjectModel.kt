/*
 * Describes one media item by id and a free-form type string; the url may be null.
 */
package de.galsator.endiosone.foundation.model.appconfig.config

data class MediaObjectModel(
    val id: Int,
    val mediaType: String,
    val url: String?,
)
