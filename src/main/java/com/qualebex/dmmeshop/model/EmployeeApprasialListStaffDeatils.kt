/*
 * Holds a staff entry's id, name and image and makes it Parcelable so it can be passed between
 * Android components. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must always
 * change together.
 */
package com.qualebex.dmmeshop.model

import android.os.Parcel
import android.os.Parcelable

class EmployeeApprasialListStaffDeatils(var id: Int = 0, var name: String = "", var image: String = "") :
    Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them. A null name or image in the parcel
     * throws at the non-null assertion.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(name)
        writeString(image)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmployeeApprasialListStaffDeatils> =
            object : Parcelable.Creator<EmployeeApprasialListStaffDeatils> {
                override fun createFromParcel(source: Parcel): EmployeeApprasialListStaffDeatils =
                    EmployeeApprasialListStaffDeatils(source)

                override fun newArray(size: Int): Array<EmployeeApprasialListStaffDeatils?> =
                    arrayOfNulls(size)
            }
    }
}
