/*
 * Pairs a visa company's id and name for licence entries, defaulting to 0 and an empty string.
 */
package com.qualebex.dmmeshop.model

class LicenceExpiredListModelVisaCompany (
    var id : Int = 0,

    var name : String=""
)
