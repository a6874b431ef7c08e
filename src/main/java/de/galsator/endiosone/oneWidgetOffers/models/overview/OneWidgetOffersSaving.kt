/*
 * Parcelable saving details parsed by Gson. The value, type and text are all optional strings, and
 * none of them is checked or converted here.
 */
package de.galsator.endiosone.oneWidgetOffers.models.overview

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OneWidgetOffersSaving(
    @SerializedName("savingValue")
    val savingValue: String? = null,
    @SerializedName("savingType")
    val savingType: String? = null,
    @SerializedName("savingText")
    val savingText: String? = null
) : Parcelable
