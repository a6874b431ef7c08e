/*
 * Holds one parking spot's data, which Gson fills from JSON (the JSON key "declarations" maps to
 * declaration), and lets it serve both as a map cluster item and as a Parcelable. getPosition
 * takes its coordinates from the nested address, using 0.0 for any missing part. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order. Each nullable nested
 * object is preceded by a 1/0 presence flag, and each list by its size, so the reader knows how
 * much to consume.
 */
package de.galsator.endiosone.oneWidgetParking.domain.model.response

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.google.maps.android.clustering.ClusterItem

data class ParkingSpot(
    val id: String = "",
    val name: String = "",
    val openingHoursText: String = "",
    val openingHoursList: OneWidgetParkingOpeningHours?,
    val icons: List<String> = emptyList(),
    val occupancyInfo: OneWidgetParkingOccupancyInfo?,
    val address: OneWidgetParkingAddress?,
    val informations: List<OneWidgetParkingGeneral> = emptyList(),
    val services: List<OneWidgetParkingGeneral> = emptyList(),
    val offers: List<OneWidgetParkingGeneral> = emptyList(),
    val freeTextTariff: String = "",
    val picture: String? = null,
    @SerializedName("declarations")
    val declaration: List<OneWidgetParkingDeclaration> = emptyList(),
    val tariffs: List<OneWidgetParkingTariff> = emptyList()
) : Parcelable, ClusterItem {

    override fun getPosition(): LatLng {
        // Each coordinate falls back on its own: if coordinates has a latitude but no longitude,
        // the result is LatLng(latitude, 0.0), and if address is null the result is LatLng(0.0,
        // 0.0).
        val lat = if (address != null && address.coordinates != null && address.coordinates.latitude != null) address.coordinates.latitude.toDouble() else 0.0
        val lng =
            if (address != null && address.coordinates != null && address.coordinates.longitude != null) address.coordinates.longitude.toDouble() else 0.0
        return LatLng(lat, lng)
    }

    override fun getTitle(): String {
        return name
    }

    /**
     * No snippet text is supplied, so name from getTitle is the only text this item carries.
     */
    override fun getSnippet(): String {
        return ""
    }

    /**
     * Any field added, removed or reordered here must be changed the same way in createFromParcel,
     * or every later read will pick up the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(openingHoursText)
        // The flag 1 means the object follows inline; the flag 0 tells createFromParcel to pass
        // null without reading further.
        if (openingHoursList != null) {
            parcel.writeInt(1)
            openingHoursList.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        parcel.writeStringList(icons)
        if (occupancyInfo != null) {
            parcel.writeInt(1)
            occupancyInfo.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        if (address != null) {
            parcel.writeInt(1)
            // Unlike the other nested objects, address goes through writeParcelable, so the reader
            // must use readParcelable with a class loader rather than calling CREATOR directly.
            parcel.writeParcelable(address, 0)
        } else parcel.writeInt(0)
        // The count comes first so the reader can loop over exactly that many items; an empty list
        // writes 0 and nothing else.
        parcel.writeInt(informations.size)
        for (item in informations) item.writeToParcel(parcel, 0)
        parcel.writeInt(services.size)
        for (item in services) item.writeToParcel(parcel, 0)
        parcel.writeInt(offers.size)
        for (item in offers) item.writeToParcel(parcel, 0)
        parcel.writeString(freeTextTariff)
        // picture may be null; writeString accepts null, and the reader reads it without the
        // non-null assertion.
        parcel.writeString(picture)
        parcel.writeInt(declaration.size)
        for (item in declaration) item.writeToParcel(parcel, 0)
        parcel.writeInt(tariffs.size)
        for (item in tariffs) item.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Replaces the data class's generated toString with an explicit list of every field.
     */
    override fun toString(): String {
        return "ParkingSpot(" +
                "id=$id, " +
                "name=$name, " +
                "openingHoursText=$openingHoursText, " +
                "openingHoursList=$openingHoursList, " +
                "icons=$icons, " +
                "occupancyInfo=$occupancyInfo, " +
                "address=$address, " +
                "informations=$informations, " +
                "services=$services, " +
                "offers=$offers, " +
                "freeTextTariff=$freeTextTariff, " +
                "picture=$picture, " +
                "declaration=$declaration, " +
                "tariffs=$tariffs" +
                ")"
    }

    /**
     * Android looks up a static field named CREATOR, which the companion object provides under
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<ParkingSpot> {
        override fun createFromParcel(parcel: Parcel): ParkingSpot {

            // The arguments are positional in constructor order. Each readString()!! throws if the
            // parcel held null there, and a string written by writeToParcel is null only for
            // picture.
            return ParkingSpot(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else OneWidgetParkingOpeningHours.CREATOR.createFromParcel(parcel),
                parcel.createStringArrayList()!!,
                if (parcel.readInt() == 0) null else OneWidgetParkingOccupancyInfo.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readParcelable(OneWidgetParkingAddress::class.java.classLoader),
                parcel.run {
                    // The list is presized to the count; a count of 0 gives the empty range 1..0,
                    // so no items are read.
                    val listSize = readInt()
                    ArrayList<OneWidgetParkingGeneral>(listSize).apply {
                        for (item in 1..listSize) add(OneWidgetParkingGeneral.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.run {
                    val listSize = readInt()
                    ArrayList<OneWidgetParkingGeneral>(listSize).apply {
                        for (item in 1..listSize) add(OneWidgetParkingGeneral.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.run {
                    val listSize = readInt()
                    ArrayList<OneWidgetParkingGeneral>(listSize).apply {
                        for (item in 1..listSize) add(OneWidgetParkingGeneral.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readString()!!,
                parcel.readString(),
                parcel.run {
                    val listSize = readInt()
                    ArrayList<OneWidgetParkingDeclaration>(listSize).apply {
                        for (item in 1..listSize) add(OneWidgetParkingDeclaration.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.run {
                    val listSize = readInt()
                    ArrayList<OneWidgetParkingTariff>(listSize).apply {
                        for (item in 1..listSize) add(OneWidgetParkingTariff.CREATOR.createFromParcel(parcel))
                    }
                },
            )
        }

        /**
         * Returns a null-filled array of the requested size, as the Creator contract for typed
         * arrays expects.
         */
        override fun newArray(size: Int): Array<ParkingSpot?> {
            return arrayOfNulls(size)
        }
    }
}
