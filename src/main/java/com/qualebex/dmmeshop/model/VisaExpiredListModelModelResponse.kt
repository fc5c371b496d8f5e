/*
 * Holds a mutable list of visa staff entries, which starts empty when none is given.
 */
package com.qualebex.dmmeshop.model

class VisaExpiredListModelModelResponse(var stafflist:ArrayList<VisaExpiredListModelModelStaffList> = ArrayList())
