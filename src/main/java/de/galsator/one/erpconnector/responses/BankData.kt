/*
 * BankData holds one account's bank details and a SEPA mandate flag, and implements Android
 * Parcelable by hand. writeToParcel writes the seven strings and then the flag, and
 * CREATOR.createFromParcel reads them in the same order into the matching constructor slots.
 */
package de.galsator.one.erpconnector.responses

import android.os.Parcel
import android.os.Parcelable

data class BankData(
    val accountId: String?,
    val bankName: String?,
    val bankConnectionId: String?,
    val contractId: String?,
    val iban: String,
    val id: String?,
    val sepaMandateFile: String?,
    val sepaMandate: Boolean): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountId)
        parcel.writeString(bankName)
        parcel.writeString(bankConnectionId)
        parcel.writeString(contractId)
        parcel.writeString(iban)
        parcel.writeString(id)
        parcel.writeString(sepaMandateFile)
        // The Boolean goes in as an int, 1 for true and 0 for false, and the reader treats any
        // nonzero value as true.
        parcel.writeInt(if (sepaMandate) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BankData> {
        override fun createFromParcel(parcel: Parcel): BankData {
            // Reads follow the write order; iban is read with !!, so a null IBAN in the parcel
            // throws NullPointerException.
            return BankData(
                parcel.readString(),
                    parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<BankData?> {
            return arrayOfNulls(size)
        }
    }

}
