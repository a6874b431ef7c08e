/*
 * Carries one tour stop and makes it Parcelable by hand, so it can be passed in a Parcel or nested
 * inside CityGuideTour. writeToParcel and the Parcel constructor must handle the fields in the
 * same order. The nullable sortOrder and additionalMedia each get a 1/0 presence flag first, while
 * audio, mainMedia and place go through writeParcelable.
 */
package de.galsator.endiosone.oneWidgetCityGuide.domain.model

import android.os.Parcel
import android.os.Parcelable
import de.galsator.one.contenthublibrary.MainMedia
import de.galsator.one.contenthublibrary.Place

data class CityGuideStation(
    val id: Int,
    val description: String,
    val sortOrder: Int?,
    val radius: Int,
    val subTitle: String,
    val title: String,
    val audio: MainMedia?,
    val mainMedia: MainMedia?,
    val additionalMedia: List<MainMedia>?,
    val place: Place?,
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. The non-null assertions on
     * strings throw if a string was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(CityGuideStation::class.java.classLoader),
        parcel.readParcelable(CityGuideStation::class.java.classLoader),
        if (parcel.readInt() != 0) {
            // For example, two media items are stored as 1, 2, item, item, and an empty list as 1,
            // 0, which reads back as an empty list rather than null.
            val size = parcel.readInt()
            arrayListOf<MainMedia>().apply {
                repeat(size) {
                    // The assertion throws if a list entry comes back null.
                    add(parcel.readParcelable(CityGuideStation::class.java.classLoader)!!)
                }
            }
        } else {
            null
        },
        parcel.readParcelable(CityGuideStation::class.java.classLoader),
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(description)
        // Writes flag 1 and then the value, or only flag 0 for null, matching the constructor's
        // flag check.
        sortOrder?.let {
            parcel.writeInt(1)
            parcel.writeInt(sortOrder)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeInt(radius)
        parcel.writeString(subTitle)
        parcel.writeString(title)
        parcel.writeParcelable(audio, flags)
        parcel.writeParcelable(mainMedia, flags)
        additionalMedia?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { mediaItem ->
                parcel.writeParcelable(mediaItem, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(place, flags)
    }

    /**
     * Android finds this creator through the CREATOR name when a CityGuideStation is read with
     * readParcelable.
     */
    companion object CREATOR : Parcelable.Creator<CityGuideStation> {
        override fun createFromParcel(parcel: Parcel): CityGuideStation {
            return CityGuideStation(parcel)
        }

        override fun newArray(size: Int): Array<CityGuideStation?> {
            return arrayOfNulls(size)
        }
    }
}
