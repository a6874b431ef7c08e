/*
 * Holds a parking address that Gson maps from JSON keys such as postalcode, and is Parcelable so
 * it can be passed in Bundles and Intents.
 */
package de.galsator.endiosone.oneWidgetParking.domain.model.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class OneWidgetParkingAddress(
    @SerializedName("street")
    val street: String = "",
    @SerializedName("postalcode")
    val postalCode: Long?,
    @SerializedName("city")
    val city: String = "",
    @SerializedName("coordinates")
    val coordinates: OneWidgetParkingAddressCoordinates?,
) : Parcelable
