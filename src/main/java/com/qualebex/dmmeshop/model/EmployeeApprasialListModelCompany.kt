package com.qualebex.dmmeshop.model

import android.os.Parcel
import android.os.Parcelable

class EmployeeApprasialListModelCompany(var id: Int = 0, var name: String = "") : Parcelable {
    /**
     * Read order mirrors writeToParcel: id, then name.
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
        val CREATOR: Parcelable.Creator<EmployeeApprasialListModelCompany> =
            object : Parcelable.Creator<EmployeeApprasialListModelCompany> {
                override fun createFromParcel(source: Parcel): EmployeeApprasialListModelCompany =
                    EmployeeApprasialListModelCompany(source)

                override fun newArray(size: Int): Array<EmployeeApprasialListModelCompany?> =
                    arrayOfNulls(size)
            }
    }
}
