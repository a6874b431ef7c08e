/*
 * Holds one credential input field as Gson reads it from JSON, with each property bound to its
 * JSON key by @SerializedName.
 */
package de.galsator.endiosone.foundation.appconfig.data.network.model.config.credential

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key the JSON omits comes through as null, and validateRegex is
 * filled from the key "validation", not from its own name.
 */
data class CredentialField(
        @SerializedName("caption")
        val caption : String?,
        @SerializedName("key")
        val key: String?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("optional")
        val optional: Boolean?,
        @SerializedName("masked")
        val masked: Boolean?,
        @SerializedName("validation")
        val validateRegex: String?,
        @SerializedName("validationDescription")
        val validationDescription: String?,
        @SerializedName("values")
        val values: List<String>?
)
