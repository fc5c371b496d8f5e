/*
 * Holds an appraisal type's id and name and makes it Parcelable so it can travel in Intents or
 * Bundles. writeToParcel writes the int and then the string, and the Parcel constructor reads them
 * in that order. A null name in the parcel throws at the non-null assertion.
 */
package com.qualebex.dmmeshop.model

import android.os.Parcel
import android.os.Parcelable

class EmployeeApprasialTypeListdetails(var id: Int = 0, var name: String = "") : Parcelable {
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmployeeApprasialTypeListdetails> =
            object : Parcelable.Creator<EmployeeApprasialTypeListdetails> {
                override fun createFromParcel(source: Parcel): EmployeeApprasialTypeListdetails =
                    EmployeeApprasialTypeListdetails(source)

                override fun newArray(size: Int): Array<EmployeeApprasialTypeListdetails?> =
                    arrayOfNulls(size)
            }
    }
}
