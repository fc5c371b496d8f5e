/*
 * Pairs a working company id with its name, which default to zero and empty.
 */
package com.qualebex.dmmeshop.model

class StaffListModelResponseWorkingcompany(var id:Int=0,var name:String="")
