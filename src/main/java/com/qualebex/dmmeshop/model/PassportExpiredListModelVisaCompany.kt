/*
 * Holds a visa company's id, which defaults to 0, and its name.
 */
package com.qualebex.dmmeshop.model

class PassportExpiredListModelVisaCompany(var id : Int = 0,var name : String = "")
