/*
 * Holds active, completed and total counts for a service dashboard response.
 */
package com.qualebex.dmmeshop.model

class ServerDashboardModelResponse(var active: Int = 0, var completed: Int = 0, var total: Int = 0)
