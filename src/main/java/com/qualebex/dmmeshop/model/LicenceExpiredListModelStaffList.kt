/*
 * Describes one staff entry with its licence id and expiry. visa_company is the one field without
 * a default, and id defaults to -1.
 */
package com.qualebex.dmmeshop.model

class LicenceExpiredListModelStaffList (
    var name : String="",

    var visa_company : LicenceExpiredListModelVisaCompany,

    var staff_status : String="",

    var id : Int=-1,

    var license_expiry : String="",

    var license_id : String=""
)
