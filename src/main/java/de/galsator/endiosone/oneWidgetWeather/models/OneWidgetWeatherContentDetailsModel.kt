/*
 * Holds one weather detail entry, filled from JSON by Gson through the SerializedName keys, and
 * lets it travel between Android components as a Parcelable. writeToParcel writes the fields in
 * constructor order and the CREATOR reads them back in exactly that order. The two must stay in
 * step, because a Parcel stores no field names. isCurrent has no SerializedName and defaults to
 * false.
 */
package de.galsator.endiosone.oneWidgetWeather.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OneWidgetWeatherContentDetailsModel(
    @SerializedName("time")
    val time: String,
    @SerializedName("iconURL")
    val iconURL: String,
    @SerializedName("backgroundImageURL")
    val backgroundImageURL: String,
    @SerializedName("tileImageURL")
    val tileImageURL: String,
    @SerializedName("statusText")
    val statusText: String,
    @SerializedName("temperature")
    val temperature: Float,
    @SerializedName("changeOfPrecipitation")
    val changeOfPrecipitation: Float,
    @SerializedName("amountOfPrecipitation")
    val amountOfPrecipitation: Float,
    @SerializedName("windSpeed")
    val windSpeed: Double,
    @SerializedName("windDirection")
    val windDirection: String,
    var isCurrent: Boolean = false
) : OneWidgetWeatherAbstractAdapterModel(), Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * mechanism looks for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<OneWidgetWeatherContentDetailsModel> {
            override fun createFromParcel(source: Parcel): OneWidgetWeatherContentDetailsModel {
                // Arguments are read in write order. Each string uses !!, so a null string in the
                // parcel throws NullPointerException.
                return OneWidgetWeatherContentDetailsModel(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readFloat(),
                    source.readFloat(),
                    source.readFloat(),
                    source.readDouble(),
                    source.readString()!!,
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<OneWidgetWeatherContentDetailsModel?> {
                // The array is left empty; the caller fills it with instances.
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        // Returns 0 because no file descriptors are written.
        return 0
    }

    /**
     * flags is ignored; every field is written the same way regardless of it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(time)
        dest.writeString(iconURL)
        dest.writeString(backgroundImageURL)
        dest.writeString(tileImageURL)
        dest.writeString(statusText)
        dest.writeFloat(temperature)
        dest.writeFloat(changeOfPrecipitation)
        dest.writeFloat(amountOfPrecipitation)
        dest.writeDouble(windSpeed)
        dest.writeString(windDirection)
        // The Boolean is stored as 1 or 0, and the CREATOR maps any nonzero int back to true.
        dest.writeInt(if (isCurrent) 1 else 0)
    }
}
