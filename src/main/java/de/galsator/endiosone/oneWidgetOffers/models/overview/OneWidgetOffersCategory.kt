/*
 * A single category parsed by Gson. It is Parcelable, and its mutable fields can be changed after
 * parsing.
 */
package de.galsator.endiosone.oneWidgetOffers.models.overview

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OneWidgetOffersCategory(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("image")
    var image: String? = null,
    var selected: Boolean = true
) : Parcelable
