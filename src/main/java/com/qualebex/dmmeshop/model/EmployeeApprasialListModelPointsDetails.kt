package com.qualebex.dmmeshop.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One rated line of an appraisal. type is the appraisal type (the question) and appr_id the
 * appraisal the line belongs to, each given as an id and a name.
 */
class EmployeeApprasialListModelPointsDetails(
    var id: Int = 0,
    var rating: String = "",
    var reason: String = "",
    var type: EmployeeApprasialTypeListdetails,
    var appr_id: EmployeeApprasialTypeListdetails
) : Parcelable {
    /**
     * Reads must match writeToParcel exactly in order and type.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readParcelable<EmployeeApprasialTypeListdetails>(EmployeeApprasialTypeListdetails::class.java.classLoader)!!,
        source.readParcelable<EmployeeApprasialTypeListdetails>(EmployeeApprasialTypeListdetails::class.java.classLoader)!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(rating)
        writeString(reason)
        writeParcelable(type, 0)
        writeParcelable(appr_id, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmployeeApprasialListModelPointsDetails> =
            object : Parcelable.Creator<EmployeeApprasialListModelPointsDetails> {
                override fun createFromParcel(source: Parcel): EmployeeApprasialListModelPointsDetails =
                    EmployeeApprasialListModelPointsDetails(source)

                override fun newArray(size: Int): Array<EmployeeApprasialListModelPointsDetails?> =
                    arrayOfNulls(size)
            }
    }
}
