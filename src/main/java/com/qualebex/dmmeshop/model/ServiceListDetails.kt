/*
 * Describes one service request. The id defaults to -1, and every string defaults to empty.
 */
package com.qualebex.dmmeshop.model

class ServiceListDetails(var requested_date: String = "", var description: String = "", var state: String = "",
                         var id: Int = -1, var company_name: String = "", var priority: String = "")
