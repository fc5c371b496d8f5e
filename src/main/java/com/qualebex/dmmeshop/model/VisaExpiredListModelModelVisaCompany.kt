/*
 * Pairs a visa company id with its name, which default to zero and empty.
 */
package com.qualebex.dmmeshop.model

class VisaExpiredListModelModelVisaCompany(var id:Int=0,
                                           var name:String="")
