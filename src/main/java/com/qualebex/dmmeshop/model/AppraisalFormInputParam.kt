/*
 * Carries an appraisal's staff, company, date and period fields together with its list of point
 * lines, and flattens them into a Parcel. writeToParcel writes thirteen values in declaration
 * order, and the Parcel constructor reads them back in the same order. Adding, removing or
 * reordering a field therefore means changing both sequences in the same way. Point lines travel
 * as a typed list and are rebuilt through their own CREATOR.
 */
package com.qualebex.dmmeshop.model

import android.os.Parcel
import android.os.Parcelable

class AppraisalFormInputParam(
    var id: Int = -1,
    var date: String = "",
    var staff_name: String = "",
    var new_status: String = "",
    var company_name: String = "",
    var staff_photo: String = "",
    var staff_id: Int = -1,
    var _name: String = "",
    var company_id: Int = -1,
    var date_from: String = "",
    var date_to: String = "",
    var user_id: Int = -1,
    var pointlines: ArrayList<AppraisalFormInputPointLines> = ArrayList()
) : Parcelable {

    /**
     * Reads the values in the same order that writeToParcel writes them: an int, five strings, an
     * int, a string, an int, two strings, an int, then the list. Each !! throws if that slot comes
     * back null.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readInt(),
        source.readString()!!,
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readInt(),
        source.createTypedArrayList(AppraisalFormInputPointLines.CREATOR)!!
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * with(dest) sends every write call below to the destination parcel, and the expression body
     * returns Unit.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(date)
        writeString(staff_name)
        writeString(new_status)
        writeString(company_name)
        writeString(staff_photo)
        writeInt(staff_id)
        writeString(_name)
        writeInt(company_id)
        writeString(date_from)
        writeString(date_to)
        writeInt(user_id)
        // Each point line writes its own fields, and createTypedArrayList in the constructor
        // rebuilds the list with the same element count.
        writeTypedList(pointlines)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppraisalFormInputParam> =
            object : Parcelable.Creator<AppraisalFormInputParam> {
                override fun createFromParcel(source: Parcel): AppraisalFormInputParam {
                    return AppraisalFormInputParam(
                        source
                    )
                }

                override fun newArray(size: Int): Array<AppraisalFormInputParam?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
