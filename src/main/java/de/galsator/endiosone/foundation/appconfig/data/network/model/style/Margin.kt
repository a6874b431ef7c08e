/*
 * Four Int sides that Gson reads from the top, right, bottom and left keys; each is null when
 * absent.
 */
package de.galsator.endiosone.foundation.appconfig.data.network.model.style

import com.google.gson.annotations.SerializedName

data class Margin(
        @SerializedName("top")
        val top : Int?,
        @SerializedName("right")
        val right : Int?,
        @SerializedName("bottom")
        val bottom : Int?,
        @SerializedName("left")
        val left : Int?
)
