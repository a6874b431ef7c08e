/*
 * Groups credential fields as Gson reads them from JSON: fields holds the list of CredentialField
 * entries and config a nested CredentialConfig.
 */
package de.galsator.endiosone.foundation.appconfig.data.network.model.config.credential

import com.google.gson.annotations.SerializedName

/**
 * Any key the JSON omits leaves its property null.
 */
data class CredentialFieldGroup (
        @SerializedName("available")
        val available : Boolean?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("subType")
        val subType: String?,
        @SerializedName("fields")
        val fields: List<CredentialField>?,
        @SerializedName("config")
        val config: CredentialConfig?
)
