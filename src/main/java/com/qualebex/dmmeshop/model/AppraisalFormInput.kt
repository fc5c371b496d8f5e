/*
 * Makes a Parcelable wrapper that carries one AppraisalFormInputParam as params. The parcel holds
 * only that nested parcelable. writeToParcel writes it, and the Parcel constructor, reached
 * through CREATOR, reads it back using the param class's class loader.
 */
package com.qualebex.dmmeshop.model

import android.os.Parcel
import android.os.Parcelable

class AppraisalFormInput(
    var params: AppraisalFormInputParam
) : Parcelable {
    /**
     * The cast throws if readParcelable returns null, so the parcel must have been written by
     * writeToParcel with a non-null params.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<AppraisalFormInputParam>(AppraisalFormInputParam::class.java.classLoader) as AppraisalFormInputParam
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This single nested entry is the whole payload, and the constructor reads back exactly
        // this one value.
        dest.writeParcelable(params, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppraisalFormInput> =
            object : Parcelable.Creator<AppraisalFormInput> {
                override fun createFromParcel(source: Parcel): AppraisalFormInput {
                    return AppraisalFormInput(source)
                }

                override fun newArray(size: Int): Array<AppraisalFormInput?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
