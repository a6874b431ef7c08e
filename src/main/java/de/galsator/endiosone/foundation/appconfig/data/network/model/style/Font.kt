/*
 * Holds one font entry as Gson reads it from JSON, with each property bound to a same-named key.
 */
package de.galsator.endiosone.foundation.appconfig.data.network.model.style

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so keys the JSON omits come through as null.
 */
data class Font(
        @SerializedName("id")
        val id : Int?,
        @SerializedName("type")
        val type : String?,
        @SerializedName("url")
        val url : String?,
        @SerializedName("name")
        val name : String?,
        @SerializedName("applicationId")
        val applicationId : Int?,
        @SerializedName("fontFamily")
        val fontFamily : String?
)
