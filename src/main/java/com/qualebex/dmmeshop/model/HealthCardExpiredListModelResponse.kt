/*
 * Holds the staff list of a health card response, empty by default.
 */
package com.qualebex.dmmeshop.model

class HealthCardExpiredListModelResponse(var stafflist :ArrayList<HealthCardExpiredListModelStaffList> = ArrayList())
