/*
 * Wraps a sale-list response with a success code and error text, and parcels them as response,
 * then success, then error. The parcel constructor reads them back in that same order.
 */
package com.qualebex.dmmeshop.model

import android.os.Parcel
import android.os.Parcelable

class SaleListModel(var response: SaleListModelResponse, var success: Int = 0, var error: String = "") :
    Parcelable {
    /**
     * The !! calls throw if the parcel holds a null response or error string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(SaleListModelResponse::class.java.classLoader)!!,
        parcel.readInt(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(response, flags)
        parcel.writeInt(success)
        parcel.writeString(error)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SaleListModel> {
        override fun createFromParcel(parcel: Parcel): SaleListModel {
            return SaleListModel(parcel)
        }

        override fun newArray(size: Int): Array<SaleListModel?> {
            return arrayOfNulls(size)
        }
    }
}
