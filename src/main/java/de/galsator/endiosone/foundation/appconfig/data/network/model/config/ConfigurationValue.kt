/*
 * Holds one key/value configuration entry parsed by Gson; every field is nullable because any JSON
 * field may be absent.
 */
package de.galsator.endiosone.foundation.appconfig.data.network.model.config

import com.google.gson.annotations.SerializedName

data class ConfigurationValue(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("key")
    val key: String?,
    @SerializedName("value")
    val value: String?
)
