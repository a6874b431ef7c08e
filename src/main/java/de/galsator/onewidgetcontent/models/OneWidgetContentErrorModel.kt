/*
 * Carries an error message, which Gson reads from the JSON key message and Parcelize makes
 * parcelable.
 */
package de.galsator.onewidgetcontent.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class OneWidgetContentErrorModel(

    @SerializedName("message")
    var message: String = ""

) : Parcelable
