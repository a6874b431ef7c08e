/*
 * Lets a customer's number, first name and last name travel through a Parcel as three strings,
 * written and read in the same order; ContractModel embeds it this way.
 */
package de.galsator.endiosone.oneWidgetBankData.domain.model

import android.os.Parcel
import android.os.Parcelable

data class UserModel(
    val customerNumber: String,
    val firstName: String,
    val lastName: String,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<UserModel> {
        /**
         * Each read is forced non-null, which holds for parcels from writeToParcel since it only
         * writes the non-null constructor values. A null or missing string at this position throws
         * instead.
         */
        override fun createFromParcel(parcel: Parcel): UserModel {
            return UserModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<UserModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customerNumber)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
    }

    override fun describeContents(): Int {
        return 0
    }
}
