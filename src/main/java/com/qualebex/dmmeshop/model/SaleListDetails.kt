/*
 * Holds one sale record's money totals, date and status, plus its company, so it can travel
 * between Android components in a Parcel. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and CREATOR builds instances through that constructor. Any field
 * added, removed or reordered must change in both places, or later values read back shifted.
 */
package com.qualebex.dmmeshop.model

import android.os.Parcel
import android.os.Parcelable

class SaleListDetails(
    var status: String = "",
    var credit_sales: Double = 0.0,
    var payables_paid: Double = 0.0,
    var payables_till: Double = 0.0,
    var total_sale: Double = 0.0,
    var date: String = "",
    var id: Int = 0,
    var credit_card_sales: Double = 0.0,
    var credit_coll: Double = 0.0,
    var closing_balance: Double = 0.0,
    var average_sale: Double = 0.0,
    var cash_sales: Double = 0.0,
    var company: SaleListCompanyDetails
) :
    Parcelable {
    /**
     * Reads by position: status, four doubles, date, id, five doubles, then company. A null string
     * or company in the parcel throws a NullPointerException through the !! calls.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readParcelable(SaleListCompanyDetails::class.java.classLoader)!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeDouble(credit_sales)
        parcel.writeDouble(payables_paid)
        parcel.writeDouble(payables_till)
        parcel.writeDouble(total_sale)
        parcel.writeString(date)
        parcel.writeInt(id)
        parcel.writeDouble(credit_card_sales)
        parcel.writeDouble(credit_coll)
        parcel.writeDouble(closing_balance)
        parcel.writeDouble(average_sale)
        parcel.writeDouble(cash_sales)
        // The company is written through its own writeToParcel, which is why reading it back needs
        // its class loader.
        parcel.writeParcelable(company, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SaleListDetails> {
        override fun createFromParcel(parcel: Parcel): SaleListDetails {
            return SaleListDetails(parcel)
        }

        override fun newArray(size: Int): Array<SaleListDetails?> {
            return arrayOfNulls(size)
        }
    }
}
