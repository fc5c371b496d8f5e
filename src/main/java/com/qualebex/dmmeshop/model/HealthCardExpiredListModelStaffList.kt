/*
 * One staff row for the health card list. visa_company has no default, so every caller must supply
 * it.
 */
package com.qualebex.dmmeshop.model

class HealthCardExpiredListModelStaffList(var name : String = "", var visa_company : HealthCardExpiredListModelVisaCompany,
                                          var staff_status : String = "", var id : Int = -1, var health_expiry : String = "",
                                          var health_id : String = "")
