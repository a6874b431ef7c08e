/*
 * Answer is a hand-written Parcelable: writeToParcel and CREATOR.createFromParcel must keep the
 * same field order, with media stored as a count followed by one value per item.
 */
package de.galsator.endiosone.oneWidgetInvoices.domain.model

import android.os.Parcel
import android.os.Parcelable
import de.galsator.endiosone.foundation.model.media.MediaSource

data class Answer(
	val id: Long,
	val title: String,
	val subTitle: String,
	val description: String,
	val media: List<MediaSource> = emptyList()
) : Parcelable {
	override fun describeContents() = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		with(parcel) {
			writeLong(id)
			writeString(title)
			writeString(subTitle)
			writeString(description)
			// The count tells createFromParcel how many values follow; two media items write 2,
			// then two values.
			writeInt(media.size)
			media.forEach { writeValue(it) }
		}
	}

	companion object CREATOR : Parcelable.Creator<Answer> {
		override fun createFromParcel(parcel: Parcel): Answer {
			return parcel.run {
				val id = readLong()
				// The assertion throws if the parcel holds a null string here.
				val title = readString()!!
				val subTitle = readString()!!
				val description = readString()!!
				val mediaSize = readInt()
				val media = buildList(mediaSize) {
					repeat(mediaSize) {
						// The cast fails if a value of another type was written.
						add(readValue(MediaSource::class.java.classLoader) as MediaSource)
					}
				}
				Answer(
					id,
					title,
					subTitle,
					description,
					media
				)
			}
		}

		override fun newArray(size: Int): Array<Answer?> = arrayOfNulls(size)
	}
}
