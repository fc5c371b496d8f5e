/*
 * Describes one staff entry: its text fields default to empty and its id to zero. The three nested
 * objects have no default, so every constructor call must pass them.
 */
package com.qualebex.dmmeshop.model

class StaffListModelResponseList(var join_date: String = "",
                                 var code: String = "",
                                 var image: String = "",
                                 var name:String="",
                                 var staff_status:String="",
                                 var id:Int=0,
                                 var working_company:StaffListModelResponseWorkingcompany,
                                 var visa_company:StaffListModelResponseVisaCompany,
                                 var department_id:StaffListModelResponseListDepartment)
