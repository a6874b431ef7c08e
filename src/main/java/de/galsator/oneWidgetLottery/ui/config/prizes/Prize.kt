/*
 * Holds one configured prize and lets Android pass it inside a Parcel. writeToParcel and
 * createFromParcel must handle the five strings in the same order, or the fields come back
 * shifted.
 */
package de.galsator.oneWidgetLottery.ui.config.prizes

import android.os.Parcel
import android.os.Parcelable

data class Prize(
  val key: String,
  val title: String? = null,
  val image: String? = null,
  val description: String? = null,
  val descriptionUrl: String? = null,
) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(key)
    parcel.writeString(title)
    parcel.writeString(image)
    parcel.writeString(description)
    parcel.writeString(descriptionUrl)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Prize> {
    override fun createFromParcel(parcel: Parcel): Prize {
      // The key is always written as a non-null string, so the first read is asserted non-null;
      // the other four may come back null.
      return Prize(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
      )
    }

    override fun newArray(size: Int): Array<Prize?> {
      return arrayOfNulls(size)
    }
  }
}
