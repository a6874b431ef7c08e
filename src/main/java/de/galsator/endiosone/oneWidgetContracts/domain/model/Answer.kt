/*
 * An answer entry, holding an optional media list, that can travel in a `Parcel`. `writeToParcel`
 * and `createFromParcel` must handle the fields in the same order.
 */
package de.galsator.endiosone.oneWidgetContracts.domain.model

import android.os.Parcel
import android.os.Parcelable
import de.galsator.endiosone.foundation.model.media.MediaSource

data class Answer(
    val id: Long,
    val title: String,
    val subTitle: String,
    val description: String,
    val media: List<MediaSource> = listOf()
) : Parcelable {
    /**
     * The fields are written as id, title, subTitle, description, then media; `createFromParcel`
     * reads them in that exact sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeLong(id)
            writeString(title)
            writeString(subTitle)
            writeString(description)
            writeList(media)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named `CREATOR` so Android finds it as the static creator field when
     * rebuilding an `Answer`.
     */
    companion object CREATOR : Parcelable.Creator<Answer> {
        override fun createFromParcel(parcel: Parcel): Answer {
            return parcel.run {
                Answer(
                    id = readLong(),
                    title = readString(),
                    subTitle = readString(),
                    description = readString(),
                    media = mutableListOf<MediaSource>()
                        .also { readList(it as MutableList<Any?>, MediaSource::class.java.classLoader) }
                )
            }
        }

        /**
         * Returns an array of the given size, with every slot null.
         */
        override fun newArray(size: Int): Array<Answer?> {
            return arrayOfNulls(size)
        }
    }
}
