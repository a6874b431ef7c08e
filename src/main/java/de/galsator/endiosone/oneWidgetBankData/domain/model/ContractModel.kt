/*
 * Lets a contract (number, type, optional bank data, address, optional PDF file, optional tariff
 * name and user) travel through an Android Parcel. writeToParcel writes the fields in one fixed
 * order and CREATOR.createFromParcel reads them back in that same order. Nested models are
 * delegated to their own parcel code.
 */
package de.galsator.endiosone.oneWidgetBankData.domain.model

import android.os.Parcel
import android.os.Parcelable

import java.io.File

data class ContractModel(
    val contractNumber: String,
    val type: String,
    val bankData: BankDataModel? = null,
    val address: AddressModel,
    val pdf: File? = null,
    val tariffName: String?,
    val userModel: UserModel,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ContractModel> {
        override fun createFromParcel(parcel: Parcel): ContractModel {
            // Reads must mirror writeToParcel field for field, because a Parcel has no field
            // names; a reordered or skipped read shifts every later value. The int read before the
            // bank data decides whether its nested read happens at all: 1 reads it, 0 yields null.
            return ContractModel(
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() != 0) BankDataModel.CREATOR.createFromParcel(parcel) as BankDataModel else null,
                AddressModel.CREATOR.createFromParcel(parcel) as AddressModel,
                parcel.readSerializable() as File?,
                parcel.readString(),
                UserModel.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ContractModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contractNumber)
        parcel.writeString(type)
        // Presence flag for the optional bank data
        val bankData = this.bankData
        if (bankData != null) {
            parcel.writeInt(1)
            bankData.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        address.writeToParcel(parcel, 0)
        parcel.writeSerializable(pdf)
        parcel.writeString(tariffName)
        userModel.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
