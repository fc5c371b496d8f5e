/*
 * Wraps an employee list response with error text and a success code, and makes it Parcelable so
 * it can be passed between Android components. The nested response is written together with its
 * class name and read back through its own CREATOR, so it must be Parcelable too.
 */
package com.qualebex.dmmeshop.model

import android.os.Parcel
import android.os.Parcelable

class EmployeeListModel(var error: String = "", var response: EmployeeListModelResponse, var success: Int = 0) :
    Parcelable {
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readParcelable<EmployeeListModelResponse>(EmployeeListModelResponse::class.java.classLoader)!!,
        source.readInt()
    )

    override fun describeContents() = 0

    /**
     * The write order here (string, then parcelable, then int) must match the constructor's reads
     * exactly, otherwise fields are read from the wrong positions.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(error)
        writeParcelable(response, 0)
        writeInt(success)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmployeeListModel> =
            object : Parcelable.Creator<EmployeeListModel> {
                override fun createFromParcel(source: Parcel): EmployeeListModel =
                    EmployeeListModel(source)

                override fun newArray(size: Int): Array<EmployeeListModel?> =
                    arrayOfNulls(size)
            }
    }
}
