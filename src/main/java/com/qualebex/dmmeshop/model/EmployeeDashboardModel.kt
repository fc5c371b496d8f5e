/*
 * Wraps a dashboard response together with a success code and error text.
 */
package com.qualebex.dmmeshop.model

class EmployeeDashboardModel(
    var response: EmployeeDashboardModelResponse,
    var success: Int = 0,
    var error: String = ""
)
