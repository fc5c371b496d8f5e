/*
 * Holds the sale list and company list of a sale-list response, and meets the Parcelable contract
 * that SaleListModel relies on when it parcels its response.
 */
package com.qualebex.dmmeshop.model

import android.os.Parcel
import android.os.Parcelable

class SaleListModelResponse(var saleslist: ArrayList<SaleListDetails> = arrayListOf(), var companylist:
    ArrayList<CompanyDetails> = arrayListOf()) :
    Parcelable {
    // The lists are not parcelled; a restored instance starts with empty lists.
    constructor(parcel: Parcel) : this() {}

    /**
     * Writes nothing, matching the parcel constructor, which reads nothing. Adding a write here
     * needs a matching read there, or the fields after it will be misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SaleListModelResponse> {
        override fun createFromParcel(parcel: Parcel): SaleListModelResponse {
            return SaleListModelResponse(parcel)
        }

        override fun newArray(size: Int): Array<SaleListModelResponse?> {
            return arrayOfNulls(size)
        }
    }
}
