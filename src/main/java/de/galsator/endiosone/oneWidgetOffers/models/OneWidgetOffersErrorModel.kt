/*
 * Parcelable error body whose message maps to the JSON "message" field through Gson.
 */
package de.galsator.endiosone.oneWidgetOffers.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OneWidgetOffersErrorModel(
    @SerializedName("message")
    var message: String = ""
) : Parcelable
