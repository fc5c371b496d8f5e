/*
 * Carries one appraisal record, along with its nested company, department, staff and list of point
 * details, across Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must list the fields with the same order and types. Each nested object is written and read
 * through its own CREATOR, so each nested class must itself be Parcelable. A null read back from
 * the parcel throws at the non-null assertions.
 */
package com.qualebex.dmmeshop.model

import android.os.Parcel
import android.os.Parcelable

class EmployeeApprasialListdetails(
    var points: Double = 0.0,
    var date_from: String = "",
    var date_to: String = "",
    var status: String = "",
    var appraisal_date: String = "",
    var name: String = "",
    var id: Int = 0,
    var company: EmployeeApprasialListModelCompany,
    var department_id: EmployeeApprasialListModelDepartment,
    var point_details: ArrayList<EmployeeApprasialListModelPointsDetails> = ArrayList(),
    var staff: EmployeeApprasialListStaffDeatils
) :
    Parcelable {
    /**
     * Reads values in writeToParcel's order, and passes each nested class's class loader so the
     * framework can find that class's CREATOR.
     */
    constructor(source: Parcel) : this(
        source.readDouble(),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readInt(),
        source.readParcelable<EmployeeApprasialListModelCompany>(EmployeeApprasialListModelCompany::class.java.classLoader)!!,
        source.readParcelable<EmployeeApprasialListModelDepartment>(EmployeeApprasialListModelDepartment::class.java.classLoader)!!,
        source.createTypedArrayList(EmployeeApprasialListModelPointsDetails.CREATOR)!!,
        source.readParcelable<EmployeeApprasialListStaffDeatils>(EmployeeApprasialListStaffDeatils::class.java.classLoader)!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeDouble(points)
        writeString(date_from)
        writeString(date_to)
        writeString(status)
        writeString(appraisal_date)
        writeString(name)
        writeInt(id)
        // writeParcelable records the class name before the contents, and readParcelable in the
        // constructor uses that name to find the matching CREATOR.
        writeParcelable(company, 0)
        writeParcelable(department_id, 0)
        // writeTypedList writes the size and the items but no class names, so the constructor must
        // read the list with createTypedArrayList and the element type's CREATOR. An empty list
        // comes back empty.
        writeTypedList(point_details)
        writeParcelable(staff, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmployeeApprasialListdetails> =
            object : Parcelable.Creator<EmployeeApprasialListdetails> {
                override fun createFromParcel(source: Parcel): EmployeeApprasialListdetails =
                    EmployeeApprasialListdetails(source)

                override fun newArray(size: Int): Array<EmployeeApprasialListdetails?> =
                    arrayOfNulls(size)
            }
    }
}
