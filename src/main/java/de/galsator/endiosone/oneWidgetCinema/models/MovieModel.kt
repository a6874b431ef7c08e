/*
 * Holds one movie for display as a gallery item, filled by Gson and carried between Android
 * components as a Parcelable. The parcel layout writes the fields in a fixed order with
 * defaultPosterUrl last, and createFromParcel must read them back in exactly that order. For the
 * gallery, the title property turns a missing movie title into an empty string, and the media
 * property builds an image source from the poster through toMediaSource.
 */
package de.galsator.endiosone.oneWidgetCinema.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import de.galsator.endiosone.foundation.model.media.MediaSource
import de.galsator.endiosone.foundation.views.tile.viewholder.gallery.GalleryItem

data class MovieModel(
    var id: String? = null,
    @SerializedName("title")
    var movieTitle: String? = null,
    @SerializedName("rated")
    var ageRestriction: String? = null,
    var genre: String? = null,
    var poster: String? = null,
    var day: String? = null,
    @SerializedName("ov")
    var showOriginalLanguage: Boolean? = null,
    var dist: String? = null,
    var times: List<String>? = null,
    var defaultPosterUrl: String? = null,
) : Parcelable, GalleryItem {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(movieTitle)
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
        parcel.writeStringList(times)
        // Written after times, so createFromParcel reads it last; moving this write means moving
        // the matching read as well.
        parcel.writeString(defaultPosterUrl)
    }

    /**
     * The gallery title is never null: a null movieTitle becomes an empty string.
     */
    override val title: String
        get() = movieTitle ?: ""

    override fun describeContents(): Int = 0

    /**
     * Rebuilt on every access, so a changed poster or defaultPosterUrl shows up the next time
     * media is read.
     */
    override val media: MediaSource
        get() = toMediaSource()

    companion object CREATOR : Parcelable.Creator<MovieModel> {
        override fun createFromParcel(parcel: Parcel): MovieModel {
            return MovieModel(
                id = parcel.readString(),
                movieTitle = parcel.readString(),
                ageRestriction = parcel.readString(),
                genre = parcel.readString(),
                poster = parcel.readString(),
                day = parcel.readString(),
                showOriginalLanguage = run {
                    // Marker 0 restores null without reading a value; any nonzero marker reads the
                    // flag, where 0 means false.
                    val receivedValue = parcel.readInt()
                    if (receivedValue != 0) {
                        parcel.readInt() != 0
                    } else {
                        null
                    }
                },
                dist = parcel.readString(),
                times = parcel.createStringArrayList(),
                defaultPosterUrl = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<MovieModel?> {
            return arrayOfNulls(size)
        }
    }
}
