/*
 * Border color and width as Gson reads them; either is null when its JSON key is absent.
 */
package de.galsator.endiosone.foundation.appconfig.data.network.model.style

import com.google.gson.annotations.SerializedName

data class Border(
        @SerializedName("color")
        val color : String?,
        @SerializedName("width")
        val width : Int?
)
