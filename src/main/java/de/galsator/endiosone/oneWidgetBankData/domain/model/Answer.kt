/*
 * Represents an answer with its texts and attached media and serialises it to an Android Parcel.
 * The Parcel constructor reads id, title, subTitle, description, a media count, then the media
 * items, in exactly the order writeToParcel writes them, so a change on one side needs the same
 * change on the other.
 */
package de.galsator.endiosone.oneWidgetBankData.domain.model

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
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<MediaSource>().apply {
            val size = parcel.readInt()
            repeat(size) {
                // Each item is read back with readValue using MediaSource's class loader; any item
                // that comes back null is dropped, so the list can end up shorter than size.
                parcel.readValue(MediaSource::class.java.classLoader)?.let {
                    add(it as MediaSource)
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(description)
        parcel.writeInt(media.size)
        media.forEach {
            parcel.writeValue(it)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Answer> = object : Parcelable.Creator<Answer> {
            override fun createFromParcel(parcel: Parcel): Answer = Answer(parcel)
            override fun newArray(size: Int): Array<Answer?> = arrayOfNulls(size)
        }
    }
}
