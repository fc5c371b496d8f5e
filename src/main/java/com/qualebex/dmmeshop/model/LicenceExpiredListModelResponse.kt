/*
 * Holds the staff entries of a licence expiry response; the list starts empty when none is given.
 */
package com.qualebex.dmmeshop.model

class LicenceExpiredListModelResponse (
    var stafflist : ArrayList<LicenceExpiredListModelStaffList> = ArrayList()
)
