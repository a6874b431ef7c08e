/*
 * Holds a delivery address together with the contracts attached to it and flattens it into an
 * Android Parcel. writeToParcel and the Parcel constructor must stay in lockstep: both walk
 * postalCode, street, the contract count, each contract, addressNumber, then city, so reordering
 * one side without the other misreads every later field.
 */
package de.galsator.endiosone.oneWidgetBankData.domain.model

import android.os.Parcel
import android.os.Parcelable

data class AddressModel (
    val postalCode: String,
    val street: String,
    val contracts: List<ContractModel>,
    val addressNumber: String,
    val city: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<ContractModel>().apply {
            // The count written by writeToParcel decides how many contracts are read, so a count
            // of 0 yields an empty list.
            val size = parcel.readInt()
            // contracts are written without class info, so read them through the creator directly
            repeat(size) {
                add(ContractModel.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(postalCode)
        parcel.writeString(street)
        parcel.writeInt(contracts.size)
        contracts.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeString(addressNumber)
        parcel.writeString(city)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressModel> = object : Parcelable.Creator<AddressModel> {
            override fun createFromParcel(parcel: Parcel): AddressModel = AddressModel(parcel)
            override fun newArray(size: Int): Array<AddressModel?> = arrayOfNulls(size)
        }
    }
}
