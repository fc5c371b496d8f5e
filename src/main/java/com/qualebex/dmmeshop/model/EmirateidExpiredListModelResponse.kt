/*
 * Wraps the staff list, which defaults to an empty ArrayList.
 */
package com.qualebex.dmmeshop.model

import java.util.ArrayList

class EmirateidExpiredListModelResponse(
    var stafflist: ArrayList<EmirateidExpiredListModelStaffList> = ArrayList()
)
