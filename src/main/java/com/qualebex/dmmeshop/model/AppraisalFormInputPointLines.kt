/*
 * Describes one rated line of an appraisal, with its type, rating, reason, name and ids, and
 * parcels it field by field. writeToParcel and the Parcel constructor share one order: an int,
 * three strings, then two ints. Any new field must go into both at the same position, or the
 * values after it will be read into the wrong fields.
 */
package com.qualebex.dmmeshop.model

import android.os.Parcel
import android.os.Parcelable

class AppraisalFormInputPointLines(
    var type_id: Int = -1,
    var rating: String = "",
    var reason: String,
    var name: String = "",
    var id: Int = -1,
    var appraisal_id: Int = -1
): Parcelable {
    /**
     * The !! calls throw if rating, reason or name is read back as null.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readInt(),
        source.readInt()

    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(type_id)
        writeString(rating)
        writeString(reason)
        writeString(name)
        writeInt(id)
        writeInt(appraisal_id)
    }

    companion object {
        /**
         * AppraisalFormInputParam passes this CREATOR to createTypedArrayList to rebuild its
         * pointlines.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AppraisalFormInputPointLines> =
            object : Parcelable.Creator<AppraisalFormInputPointLines> {
                override fun createFromParcel(source: Parcel): AppraisalFormInputPointLines {
                    return AppraisalFormInputPointLines(
                        source
                    )
                }

                override fun newArray(size: Int): Array<AppraisalFormInputPointLines?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
