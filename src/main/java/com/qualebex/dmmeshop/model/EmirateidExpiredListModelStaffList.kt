/*
 * Holds one staff record with its visa company; visa_company has no default, so every caller must
 * supply it.
 */
package com.qualebex.dmmeshop.model

class EmirateidExpiredListModelStaffList(
    var name: String = "",
    var visa_company: EmirateidExpiredListModelVisaCompany,
    var staff_status: String = "",
    var id: Int = -1,
    var emirates_expiry: String = "",
    var emirates_id: String = ""
)
