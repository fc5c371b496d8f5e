/*
 * Pairs a visa company's id and name, defaulting to 0 and an empty string.
 */
package com.qualebex.dmmeshop.model

class LabourCardExpiredListModelVisaCompany (
    var id : Int = 0,

    var name : String=""
)
