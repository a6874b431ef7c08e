/*
 * Row and col read by Gson from the same keys as Position, but here they are read-only.
 */
package de.galsator.endiosone.foundation.appconfig.data.network.model.style

import com.google.gson.annotations.SerializedName

data class Size(
        @SerializedName("row")
        val row:Int?,
        @SerializedName("col")
        val col:Int?
)
