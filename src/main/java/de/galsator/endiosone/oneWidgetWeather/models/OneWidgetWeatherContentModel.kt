/*
 * Holds a weather summary together with its list of detail entries, read from JSON by Gson, and
 * makes the whole tree a Parcelable. writeToParcel writes five strings, then each nullable
 * temperature as a presence flag plus value. Next comes the list size, followed by each detail
 * entry's own parcel data, and finally placeName. The CREATOR reads that same sequence back.
 * placeName has no SerializedName annotation and is the only nullable string.
 */
package de.galsator.endiosone.oneWidgetWeather.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OneWidgetWeatherContentModel(
    @SerializedName("dateText")
    val dateText: String,
    @SerializedName("iconURL")
    val iconURL: String,
    @SerializedName("backgroundImageURL")
    val backgroundImageURL: String,
    @SerializedName("tileImageURL")
    val tileImageURL: String,
    @SerializedName("statusText")
    val statusText: String,
    @SerializedName("temperatureMin")
    val temperatureMin: Float?,
    @SerializedName("temperatureMax")
    val temperatureMax: Float?,
    @SerializedName("content")
    val weatherContentList: List<OneWidgetWeatherContentDetailsModel>,
    var placeName: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OneWidgetWeatherContentModel> {
            override fun createFromParcel(source: Parcel): OneWidgetWeatherContentModel {
                // Reads must match writeToParcel's order exactly; !! throws if a required string
                // arrives null.
                val dateText = source.readString()!!
                val iconURL = source.readString()!!
                val backgroundImageURL = source.readString()!!
                val tileImageURL = source.readString()!!
                val statusText = source.readString()!!
                // Nullable floats are preceded by a presence flag
                val temperatureMin = if (source.readInt() != 0) source.readFloat() else null
                val temperatureMax = if (source.readInt() != 0) source.readFloat() else null
                // This is the size written by writeToParcel; for example, 3 means three detail
                // entries follow back to back.
                val weatherContentDetailsCount = source.readInt()
                val tmpWeatherContentList = List(weatherContentDetailsCount) {
                    // Each entry is decoded from the same parcel, advancing its read position, so
                    // all entries must be consumed before placeName is read.
                    OneWidgetWeatherContentDetailsModel.CREATOR.createFromParcel(source)
                }
                // No !! here, so a null placeName written by writeString comes back as null.
                val placeName = source.readString()
                return OneWidgetWeatherContentModel(
                    dateText,
                    iconURL,
                    backgroundImageURL,
                    tileImageURL,
                    statusText,
                    temperatureMin,
                    temperatureMax,
                    tmpWeatherContentList,
                    placeName
                )
            }

            override fun newArray(size: Int): Array<OneWidgetWeatherContentModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(dateText)
        dest.writeString(iconURL)
        dest.writeString(backgroundImageURL)
        dest.writeString(tileImageURL)
        dest.writeString(statusText)
        // For example, temperatureMin 4.5 writes 1 then 4.5, while null writes only 0 and the
        // reader skips the float.
        temperatureMin?.let {
            dest.writeInt(1)
            dest.writeFloat(it)
        } ?: run {
            dest.writeInt(0)
        }
        temperatureMax?.let {
            dest.writeInt(1)
            dest.writeFloat(it)
        } ?: run {
            dest.writeInt(0)
        }
        // The size goes first so the CREATOR knows how many entries to read; an empty list writes
        // just 0.
        dest.writeInt(weatherContentList.size)
        weatherContentList.forEach {
            // Nested entries are written inline into this same parcel rather than as separate
            // Parcelables.
            it.writeToParcel(dest, 0)
        }
        // placeName is written last, matching the final read in the CREATOR.
        dest.writeString(placeName)
    }
}
