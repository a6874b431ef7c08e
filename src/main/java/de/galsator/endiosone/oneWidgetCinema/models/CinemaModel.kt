/*
 * Describes one cinema as parsed from JSON. It can serve as a map cluster marker and be passed
 * between Android components through a Parcel, so writeToParcel and Creator must keep the same
 * field order.
 */
package de.galsator.endiosone.oneWidgetCinema.models

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.google.maps.android.clustering.ClusterItem

data class CinemaModel(
  @SerializedName("id") var id: String? = null,
  @SerializedName("name") var name: String = "",
  @SerializedName("city") var city: String? = null,
  @SerializedName("lat") var lat: String = "",
  @SerializedName("lng") var lng: String = "",
  @SerializedName("distance") var distance: String? = null,
  @SerializedName("times") var times: List<String>? = null,
) : Parcelable, ClusterItem {

  override fun getTitle() = name

  override fun getSnippet() = ""

  /**
   * Parses the string coordinates on every call, so a blank or non-numeric lat or lng throws
   * NumberFormatException.
   */
  override fun getPosition() = LatLng(lat.toDouble(), lng.toDouble())

  override fun describeContents() = 0

  override fun writeToParcel(
    parcel: Parcel,
    flags: Int
  ) = with(parcel) {
    writeString(id)
    writeString(name)
    writeString(city)
    writeString(lat)
    writeString(lng)
    writeString(distance)
    writeStringList(times)
  }

  class Creator : Parcelable.Creator<CinemaModel> {
    override fun createFromParcel(parcel: Parcel) = with(parcel) {
      // Reads the fields in exactly the order writeToParcel wrote them. The !! reads rely on name,
      // lat and lng having been written non-null, which their non-null types ensure.
      CinemaModel(
        readString(),
        readString()!!,
        readString(),
        readString()!!,
        readString()!!,
        readString(),
        createStringArrayList()
      )
    }

    override fun newArray(size: Int) = arrayOfNulls<CinemaModel>(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CinemaModel> = Creator()
  }
}
