/*
 * Holds the staff list of a labour card expiry response; the list starts empty when none is given.
 */
package com.qualebex.dmmeshop.model

class LabourCardExpiredListModelResponse (
    var stafflist : ArrayList<LabourCardExpiredListModelStaffList> = ArrayList()
)
