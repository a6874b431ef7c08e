/*
 * Describes one media item by id, type and url as parsed from JSON; any field may be null.
 */
package de.galsator.endiosone.foundation.appconfig.data.network.model.config

import com.google.gson.annotations.SerializedName

data class MediaObject(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("mediaType")
    val mediaType: String?,
    @SerializedName("url")
    val url: String?
)
