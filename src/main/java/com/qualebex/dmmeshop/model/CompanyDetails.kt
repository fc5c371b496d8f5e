/*
 * Passes a company id and name between Android components as a Parcelable, reading the fields back
 * in the order they were written.
 */
package com.qualebex.dmmeshop.model

import android.os.Parcel
import android.os.Parcelable

class CompanyDetails(
    var id: Int = -1,
    var name: String = ""
) : Parcelable {
    /**
     * Reads the int, then the string, matching writeToParcel's order; the !! throws if the string
     * is null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CompanyDetails> {
        override fun createFromParcel(parcel: Parcel): CompanyDetails {
            return CompanyDetails(parcel)
        }

        override fun newArray(size: Int): Array<CompanyDetails?> {
            return arrayOfNulls(size)
        }
    }
}
