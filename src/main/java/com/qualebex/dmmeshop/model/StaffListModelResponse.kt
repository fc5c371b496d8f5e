/*
 * Holds a mutable list of staff entries, which starts empty when none is given.
 */
package com.qualebex.dmmeshop.model

class StaffListModelResponse(var stafflist:ArrayList<StaffListModelResponseList> = ArrayList())
