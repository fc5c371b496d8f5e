/*
 * Holds a mutable list of staff entries, empty unless one is passed.
 */
package com.qualebex.dmmeshop.model

class PassportExpiredListModelResponse(var stafflist : ArrayList<PassportExpiredListModelStaffList> = ArrayList())
