/*
 * Holds one movie's showing data for a cinema, filled by Gson from the JSON keys named in the
 * annotations and passed between Android components as a Parcelable. writeToParcel and
 * createFromParcel must handle the fields in the same order: six strings, then the optional
 * original-language flag as a marker int plus value, then dist and the times list. Adding or
 * reordering a field means changing both sides together, or every later read shifts and returns
 * wrong values.
 */
package de.galsator.endiosone.oneWidgetCinema.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MovieForCinemaModel(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("rated")
    var ageRestriction: String? = null,
    @SerializedName("genre")
    var genre: String? = null,
    @SerializedName("poster")
    var poster: String? = null,
    @SerializedName("day")
    var day: String? = null,
    @SerializedName("ov")
    var showOriginalLanguage: Boolean? = null,
    @SerializedName("dist")
    var dist: String? = null,
    @SerializedName("times")
    var times: List<String>? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(ageRestriction)
        parcel.writeString(genre)
        parcel.writeString(poster)
        parcel.writeString(day)
        // The nullable flag is written as a presence marker, followed by its value when present
        val originalLanguage = showOriginalLanguage
        if (originalLanguage != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (originalLanguage) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(dist)
        // writeStringList records a null list, so createStringArrayList returns null for it on the
        // read side; a non-null list comes back as an ArrayList.
        parcel.writeStringList(times)
    }

    /**
     * None of the fields is a file descriptor, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MovieForCinemaModel> {
        override fun createFromParcel(parcel: Parcel): MovieForCinemaModel = MovieForCinemaModel(
            id = parcel.readString(),
            title = parcel.readString(),
            ageRestriction = parcel.readString(),
            genre = parcel.readString(),
            poster = parcel.readString(),
            day = parcel.readString(),
            showOriginalLanguage = run {
                // A marker of 0 means no value follows and null is restored; any other marker
                // reads one more int, so marker 1 followed by 0 gives false.
                val receivedValue = parcel.readInt()
                if (receivedValue != 0) {
                    parcel.readInt() != 0
                } else {
                    null
                }
            },
            dist = parcel.readString(),
            times = parcel.createStringArrayList(),
        )

        override fun newArray(size: Int): Array<MovieForCinemaModel?> = arrayOfNulls(size)
    }
}
