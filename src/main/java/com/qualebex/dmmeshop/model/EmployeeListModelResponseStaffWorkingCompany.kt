/*
 * Holds the id and name of the company a staff entry works for. It is flattened into a Parcel as
 * an int followed by a string and read back in that same order.
 */
package com.qualebex.dmmeshop.model

import android.os.Parcel
import android.os.Parcelable

class EmployeeListModelResponseStaffWorkingCompany(var id : Int = -1,
                                                    var name : String = ""
) : Parcelable {
    /**
     * A null name in the parcel throws here, so name must stay non-null whenever it is written.
     */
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
        val CREATOR: Parcelable.Creator<EmployeeListModelResponseStaffWorkingCompany> = object : Parcelable.Creator<EmployeeListModelResponseStaffWorkingCompany> {
            override fun createFromParcel(source: Parcel): EmployeeListModelResponseStaffWorkingCompany = EmployeeListModelResponseStaffWorkingCompany(source)
            override fun newArray(size: Int): Array<EmployeeListModelResponseStaffWorkingCompany?> = arrayOfNulls(size)
        }
    }
}
