/*
 * Parcelable error payload parsed by Gson; its message defaults to an empty string.
 */
package de.galsator.endiosone.oneWidgetEvents.domain.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ErrorModel(
    @SerializedName("message") var message: String = "",
) : Parcelable
