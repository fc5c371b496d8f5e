/*
 * Holds a company id and name and implements Parcelable so it can be passed through an Android
 * Parcel, for example inside a Bundle or Intent. The Parcel constructor and writeToParcel must
 * read and write the fields in the same order.
 */
package com.qualebex.dmmeshop.model

import android.os.Parcel
import android.os.Parcelable

class SaleListCompanyDetails(var id : Int = -1, var name : String = "") : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SaleListCompanyDetails> {
        override fun createFromParcel(parcel: Parcel): SaleListCompanyDetails {
            return SaleListCompanyDetails(parcel)
        }

        override fun newArray(size: Int): Array<SaleListCompanyDetails?> {
            return arrayOfNulls(size)
        }
    }
}
