/*
 * Carries a package of one Double and three Strings through an Android Parcel so it can pass
 * between components; writeToParcel and createFromParcel must keep the same field order.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation

import android.os.Parcel
import android.os.Parcelable

data class OneWidgetPhotovoltaicPaket(
    val batterie_nutzkapazitaet   : Double,
    val wechselrichtertyp         : String,
    val speicher_modellbezeichnung: String,
    val modultyp                  : String
) : Parcelable {

    /**
     * Writes the fields in constructor order, and createFromParcel reads them back in exactly this
     * sequence, so reordering either side shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(batterie_nutzkapazitaet)
        parcel.writeString(wechselrichtertyp)
        parcel.writeString(speicher_modellbezeichnung)
        parcel.writeString(modultyp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OneWidgetPhotovoltaicPaket> {
        /**
         * readString returns String?, so each !! throws if the parcel holds a null string at that
         * position.
         */
        override fun createFromParcel(parcel: Parcel): OneWidgetPhotovoltaicPaket {
            return OneWidgetPhotovoltaicPaket(
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<OneWidgetPhotovoltaicPaket?> {
            return arrayOfNulls(size)
        }
    }
}
