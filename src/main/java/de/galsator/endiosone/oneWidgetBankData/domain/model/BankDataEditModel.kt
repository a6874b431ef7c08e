/*
 * Carries the identifiers, IBAN and SEPA mandate flag used when editing bank data and writes them
 * to an Android Parcel in a fixed order that the Parcel constructor reads back field by field.
 */
package de.galsator.endiosone.oneWidgetBankData.domain.model

import android.os.Parcel
import android.os.Parcelable

data class BankDataEditModel(
    val accountId: String,
    val bankConnectionId: String,
    val contractId: String,
    val iban: String,
    val sepaMandate: Boolean = true
): Parcelable {
    constructor(parcel: Parcel) : this(
        accountId = parcel.readString()!!,
        bankConnectionId = parcel.readString()!!,
        contractId = parcel.readString()!!,
        iban = parcel.readString()!!,
        sepaMandate = parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountId)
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
        val CREATOR: Parcelable.Creator<BankDataEditModel> = object : Parcelable.Creator<BankDataEditModel> {
            override fun createFromParcel(parcel: Parcel): BankDataEditModel = BankDataEditModel(parcel)
            override fun newArray(size: Int): Array<BankDataEditModel?> = arrayOfNulls(size)
            }
    }
}
