/*
 * Row and col as Gson reads them; unlike in Size, both are var, so they can be reassigned after
 * parsing.
 */
package de.galsator.endiosone.foundation.appconfig.data.network.model.style

import com.google.gson.annotations.SerializedName

data class Position(
        @SerializedName("row")
        var row:Int?,
        @SerializedName("col")
        var col:Int?
)
