/*
 * Describes one staff entry with visa details. Its strings default to empty, the id to -1 and
 * visit_visa to false. The visa company object has no default, so it must always be passed.
 */
package com.qualebex.dmmeshop.model

class VisaExpiredListModelModelStaffList(var name:String="",
                                         var visa_no:String="",
                                         var visa_status:String="",
                                         var visa_expiry:String="",
                                         var staff_status:String="",
                                         var id:Int=-1,
                                         var visa_company:VisaExpiredListModelModelVisaCompany,
var visit_visa:Boolean=false)
