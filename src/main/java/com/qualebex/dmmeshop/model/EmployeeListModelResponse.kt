/*
 * Wraps a list of staff entries so it can be passed through an Android Parcel, reached through
 * CREATOR. writeToParcel flattens the list with writeTypedList, and the Parcel constructor
 * rebuilds it with createTypedArrayList, using each entry's own CREATOR.
 */
package com.qualebex.dmmeshop.model

import android.os.Parcel
import android.os.Parcelable

class EmployeeListModelResponse(var stafflist : ArrayList<EmployeeListModelResponseStaffList> = ArrayList()) : Parcelable {
    /**
     * The !! makes reading a null list from the parcel throw, rather than falling back to an empty
     * list.
     */
    constructor(source: Parcel) : this(
        source.createTypedArrayList(EmployeeListModelResponseStaffList.CREATOR)!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeTypedList(stafflist)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmployeeListModelResponse> = object : Parcelable.Creator<EmployeeListModelResponse> {
            override fun createFromParcel(source: Parcel): EmployeeListModelResponse = EmployeeListModelResponse(source)
            override fun newArray(size: Int): Array<EmployeeListModelResponse?> = arrayOfNulls(size)
        }
    }
}
