/*
 * Holds one staff entry (image, id, name, status and working company) and makes it Parcelable so
 * the wrapper's typed list can carry it. writeToParcel and the Parcel constructor must handle the
 * fields in the same order: string, int, string, string, then the nested company. writeParcelable
 * stores that company with its class name, and it is rebuilt through its own class loader.
 */
package com.qualebex.dmmeshop.model

import android.os.Parcel
import android.os.Parcelable

class EmployeeListModelResponseStaffList(var image : String  = "",
                                          var id : Int = -1,
                                          var name : String,
                                          var staff_status : String = "",
                                          var working_company : EmployeeListModelResponseStaffWorkingCompany
) : Parcelable {
    /**
     * Reads fields back in exactly the order writeToParcel wrote them. Because of !!, any null
     * string or company in the parcel throws here.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readParcelable<EmployeeListModelResponseStaffWorkingCompany>(EmployeeListModelResponseStaffWorkingCompany::class.java.classLoader)!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(image)
        writeInt(id)
        writeString(name)
        writeString(staff_status)
        writeParcelable(working_company, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmployeeListModelResponseStaffList> = object : Parcelable.Creator<EmployeeListModelResponseStaffList> {
            override fun createFromParcel(source: Parcel): EmployeeListModelResponseStaffList = EmployeeListModelResponseStaffList(source)
            override fun newArray(size: Int): Array<EmployeeListModelResponseStaffList?> = arrayOfNulls(size)
        }
    }
}
