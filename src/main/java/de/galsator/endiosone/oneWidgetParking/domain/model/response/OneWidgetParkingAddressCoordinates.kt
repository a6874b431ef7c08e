/*
 * Holds latitude and longitude as the strings Gson reads, so callers must parse them before any
 * numeric use.
 */
package de.galsator.endiosone.oneWidgetParking.domain.model.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class OneWidgetParkingAddressCoordinates(
    @SerializedName("latitude")
    val latitude: String = "",
    @SerializedName("longitude")
    val longitude: String = "",
) : Parcelable
