/*
 * Describes one staff entry with its labour card id and expiry. visa_company is the only field
 * without a default, so it must always be passed. id falls back to -1.
 */
package com.qualebex.dmmeshop.model

class LabourCardExpiredListModelStaffList (
    var name : String="",

    var labour_id : String="",

    var labour_expiry : String="",

    var staff_status : String="",

    var labout_contract_type : String="",

    var id : Int=-1,

    var visa_company : LabourCardExpiredListModelVisaCompany
)
