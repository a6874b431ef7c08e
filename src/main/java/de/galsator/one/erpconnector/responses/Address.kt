/*
 * Address bundles address fields with the contracts at that address and hand-codes Android
 * Parcelable support. writeToParcel writes every field in a fixed order, and
 * CREATOR.createFromParcel reads them back in exactly that order, so both sides must change
 * together. Contracts go in as a count followed by each Contract's own parcel data, and Contract
 * in turn embeds its billing Address.
 */
package de.galsator.one.erpconnector.responses

import android.os.Parcel
import android.os.Parcelable

data class Address(
    val id: String?,
    val contracts: List<Contract> = emptyList(),
    val number: String?,
    val plz: String,
    val street: String,
    val type: String?,
    val city: String?) : Parcelable {
        override fun writeToParcel(p: Parcel, flags: Int) {
            p.writeString(id)
            // The size goes first so the reader knows how many contracts follow; with an empty
            // list only a 0 is written.
            p.writeInt(contracts.size)
            for(contract in contracts) contract.writeToParcel(p, 0)
            p.writeString(number)
            p.writeString(plz)
            p.writeString(street)
            p.writeString(type)
            p.writeString(city)
        }

        override fun describeContents(): Int {
            return 0
        }


    /**
     * Naming the companion CREATOR exposes the static field Android looks up to rebuild an Address
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address {
            val contractList = mutableListOf<Contract>()
            // Constructor arguments are evaluated left to right, which matches the write order;
            // plz and street use !!, so a null there throws NullPointerException.
            return Address(
                parcel.readString(),
                contractList.also {
                    // The count is read once to build the range, so a stored 2 reads exactly two
                    // contracts.
                    for (i in  0 until parcel.readInt()) {
                        contractList.add(Contract.createFromParcel(parcel))
                    }
                },
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }
}
