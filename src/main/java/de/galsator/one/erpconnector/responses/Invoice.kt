/*
 * Carries an invoice across Android Parcel boundaries: writeToParcel flattens the fields in a
 * fixed order, and the private Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Nested Pdf and Address values are written by their own writeToParcel and
 * rebuilt by their CREATORs. Reads and writes must therefore stay aligned field by field.
 */
package de.galsator.one.erpconnector.responses

import android.os.Parcel
import android.os.Parcelable

data class Invoice(
    val id: String?,
    val productName: String,
    val productType: String?,
    val invoiceDate: Long,
    val invoicePdf: Pdf?,
    val type: String?,
    val billingAddresses: List<Address> = listOf()
) : Parcelable {
    /**
     * productName is read with !!, so a parcel holding null there throws a NullPointerException.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readLong(),
        if (parcel.readInt() != 0) Pdf.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        mutableListOf<Address>().apply {
            // The count prefix says how many Address records follow, e.g. 2 reads two in sequence.
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(Address.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(productName)
        parcel.writeString(productType)
        parcel.writeLong(invoiceDate)
        // 1 marks a present PDF, 0 a missing one
        if (invoicePdf != null) {
            parcel.writeInt(1)
            invoicePdf.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(type)
        // An empty list writes just 0, so the constructor adds nothing.
        parcel.writeInt(billingAddresses.size)
        for (address in billingAddresses) {
            address.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Invoice> {
        override fun createFromParcel(parcel: Parcel): Invoice = Invoice(parcel)
        override fun newArray(size: Int): Array<Invoice?> = arrayOfNulls(size)
    }
}
