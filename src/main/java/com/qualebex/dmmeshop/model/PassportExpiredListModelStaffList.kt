/*
 * Holds one staff record: name, passport number, staff status, expiry, passport status, id
 * (default -1) and visa company.
 */
package com.qualebex.dmmeshop.model

class PassportExpiredListModelStaffList(var name : String="",var passport_no : String = "",var staff_status : String = "",var passport_expiry : String = "",
    var passport_status : String = "",var id : Int = -1,var visa_company : PassportExpiredListModelVisaCompany)
