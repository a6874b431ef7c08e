/*
 * Holds the values shown on an IBAN summary screen and makes them Parcelable by hand.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * exactly that order, so adding or moving a field means changing both. The nested ContractModel is
 * written with its own writeToParcel and read back through its CREATOR. The pdf File travels
 * through Java serialization.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.summary.viewstate

import android.os.Parcel
import android.os.Parcelable
import de.galsator.endiosone.oneWidgetBankData.domain.model.ContractModel
import java.io.File

data class IbanSummaryViewState(
    val number: String? = null,
    val formattedNumber: String? = null,
    val contractNumber: String,
    val tariffName: String?,
    val contractModel: ContractModel,
    val userFullName: String?,
    val customerNumber: String?,
    val pdf: File?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        ContractModel.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as File?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(number)
        parcel.writeString(formattedNumber)
        parcel.writeString(contractNumber)
        parcel.writeString(tariffName)
        contractModel.writeToParcel(parcel, 0)
        parcel.writeString(userFullName)
        parcel.writeString(customerNumber)
        parcel.writeSerializable(pdf)
    }

    /**
     * Returns 0 because no field carries a file descriptor; the pdf is written as a serialized
     * File object, not as an open handle.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IbanSummaryViewState> {
            override fun createFromParcel(parcel: Parcel): IbanSummaryViewState
                    = IbanSummaryViewState(parcel)

            override fun newArray(size: Int): Array<IbanSummaryViewState?> = arrayOfNulls(size)
        }
    }
}
