/*
 * Stores an account's bank details, including bank name, IBAN and SEPA mandate flag, and
 * round-trips them through an Android Parcel in the same field order on both sides.
 */
package de.galsator.endiosone.oneWidgetBankData.domain.model

import android.os.Parcel
import android.os.Parcelable

data class BankDataModel(
    val accountId: String?, val bankName: String?, val bankConnectionId: String?, val contractId: String?, val iban: String, val sepaMandate: Boolean
): Parcelable {
    /**
     * The first four strings are nullable and read without assertion, so a null written by
     * writeString comes back as null; only iban is asserted non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountId)
        parcel.writeString(bankName)
        parcel.writeString(bankConnectionId)
        parcel.writeString(contractId)
        parcel.writeString(iban)
        parcel.writeInt(if (sepaMandate) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BankDataModel> = object : Parcelable.Creator<BankDataModel> {
            override fun createFromParcel(parcel: Parcel): BankDataModel = BankDataModel(parcel)
            override fun newArray(size: Int): Array<BankDataModel?> = arrayOfNulls(size)
            }
    }

}
