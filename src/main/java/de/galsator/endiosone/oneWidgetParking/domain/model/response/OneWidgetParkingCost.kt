/*
 * Pairs a parking cost's display text with its value; both are kept as strings Gson reads.
 */
package de.galsator.endiosone.oneWidgetParking.domain.model.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class OneWidgetParkingCost(
    @SerializedName("text")
    val text: String = "",
    @SerializedName("value")
    val value: String = "",
) : Parcelable
