/*
 * Carries a tour with its stations and makes it Parcelable by hand. The stations are written
 * inline after a count and read back with CityGuideStation.createFromParcel, so this layout
 * depends on the station layout staying in step.
 */
package de.galsator.endiosone.oneWidgetCityGuide.domain.model

import android.os.Parcel
import android.os.Parcelable
import de.galsator.one.contenthublibrary.MainMedia

data class CityGuideTour(
    val id: Int,
    val mainMedia: MainMedia?,
    val description: String,
    val pointsOfInterests: List<CityGuideStation>,
    val name: String,
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them, and the station count read
     * first sets how many stations are parsed.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(CityGuideTour::class.java.classLoader),
        parcel.readString()!!,
        arrayListOf<CityGuideStation>().apply {
            repeat(parcel.readInt()) {
                add(CityGuideStation.createFromParcel(parcel))
            }
        },
        parcel.readString()!!,
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeParcelable(mainMedia, flags)
        parcel.writeString(description)
        parcel.writeInt(pointsOfInterests.size)
        pointsOfInterests.forEach {
            // Written without a class name, so the reader must call
            // CityGuideStation.createFromParcel directly rather than readParcelable.
            it.writeToParcel(parcel, flags = 0)
        }
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<CityGuideTour> {
        override fun createFromParcel(parcel: Parcel): CityGuideTour {
            return CityGuideTour(parcel)
        }

        override fun newArray(size: Int): Array<CityGuideTour?> {
            return arrayOfNulls(size)
        }
    }
}
