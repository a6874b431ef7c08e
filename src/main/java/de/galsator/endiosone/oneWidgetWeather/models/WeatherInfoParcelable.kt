/*
 * Carries a day count and a coordinate pair through a Parcel. writeToParcel writes nrOfDays, then
 * longitude, then latitude, and createFromParcel reads them back in that same order. Longitude
 * comes before latitude here, so reordering only one side would silently swap the coordinates.
 */
package de.galsator.endiosone.oneWidgetWeather.models

import android.os.Parcel
import android.os.Parcelable

data class WeatherInfoParcelable(
    var nrOfDays: Int,
    var longitude: Double,
    var latitude: Double
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<WeatherInfoParcelable> {
        override fun createFromParcel(parcel: Parcel): WeatherInfoParcelable {
            return WeatherInfoParcelable(
                nrOfDays = parcel.readInt(),
                longitude = parcel.readDouble(),
                latitude = parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<WeatherInfoParcelable?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(nrOfDays)
        parcel.writeDouble(longitude)
        parcel.writeDouble(latitude)
    }
}
