/*
 * Holds a visa company's id and name; the id defaults to 0.
 */
package com.qualebex.dmmeshop.model

class EmirateidExpiredListModelVisaCompany(
    var id: Int = 0,
    var name: String = ""
)
