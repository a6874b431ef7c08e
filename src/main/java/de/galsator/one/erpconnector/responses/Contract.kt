/*
 * Contract is the central response type. It carries a contract's meters, payments, tariff, PDF,
 * invoices, bank data and billing address, and flattens them all into an Android Parcel.
 * writeToParcel writes fields in a fixed order, and CREATOR.createFromParcel reads them back in
 * the same order. Lists are stored as a count followed by their items. Each nullable nested value
 * is preceded by an int marker. Meter, Tariff, Pdf, Invoice, BankData and Address each write their
 * own part inline.
 */
package de.galsator.one.erpconnector.responses

import android.os.Parcel
import android.os.Parcelable

data class Contract(
    val id: String?,
    val contractNumber: String,
    val meters: List<Meter> = emptyList(),
    val partPayment: Double?,
    val paidConsumption: Double?,
    val tariff: Tariff?,
    val contractPdf: Pdf?,
    val type: String?,
    val invoices: List<Invoice> = emptyList(),
    val bankData: BankData?,
    val billingAddress: Address,
    ) : Parcelable {
    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(id)
        p.writeString(contractNumber)
        // The meter count lets the reader loop exactly that many times; an empty list writes only
        // 0.
        p.writeInt(meters.size)
        for(meter in meters) meter.writeToParcel(p, 0)
        // A presence marker precedes each nullable value. A null partPayment writes just 0, so the
        // reader returns null without consuming a double.
        if(partPayment != null) {
            p.writeInt(1)
            p.writeDouble(partPayment)
        } else {
            p.writeInt(0)
        }
        if(paidConsumption != null) {
            p.writeInt(1)
            p.writeDouble(paidConsumption)
        } else {
            p.writeInt(0)
        }

        if(tariff != null) {
            p.writeInt(1)
            tariff.writeToParcel(p, 0)
        } else {
            p.writeInt(0)
        }

        if(contractPdf != null) {
            p.writeInt(1)
            contractPdf.writeToParcel(p, 0)
        } else {
            p.writeInt(0)
        }
        p.writeString(type)
        p.writeInt(invoices.size)
        for(invoice in invoices) invoice.writeToParcel(p, 0)
        if(bankData != null) {
            p.writeInt(1)
            bankData.writeToParcel(p, 0)
        } else {
            p.writeInt(0)
        }

        // billingAddress is non-null, so it is written without a marker, and the reader always
        // expects Address data last.
        billingAddress.writeToParcel(p, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Contract> {
        override fun createFromParcel(parcel: Parcel): Contract {
            val meterList = mutableListOf<Meter>()
            val invoiceList = mutableListOf<Invoice>()
            // Arguments are evaluated left to right, so each marker and count is read just before
            // the value it guards, mirroring writeToParcel.
            return Contract(
                parcel.readString(),
                parcel.readString()!!,
                meterList.also { for(i in  0 until parcel.readInt()) meterList.add(Meter.createFromParcel(parcel)) },
                if(parcel.readInt() != 0) {
                    // Read only when the marker was nonzero; for example, marker 1 then 12.5
                    // yields partPayment 12.5.
                    parcel.readDouble()
                } else {
                    null
                },
                if(parcel.readInt() != 0) {
                    parcel.readDouble()
                } else {
                    null
                },
                if(parcel.readInt() != 0) {
                    Tariff.createFromParcel(parcel)
                } else {
                    null
                },
                if(parcel.readInt() != 0) {
                    Pdf.createFromParcel(parcel)
                } else {
                    null
                },
                parcel.readString(),
                invoiceList.also { for(i in  0 until parcel.readInt()) invoiceList.add(Invoice.createFromParcel(parcel)) },
                if(parcel.readInt() != 0) {
                    BankData.createFromParcel(parcel)
                } else {
                    null
                },
                Address.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Contract?> {
            return arrayOfNulls(size)
        }
    }

}
