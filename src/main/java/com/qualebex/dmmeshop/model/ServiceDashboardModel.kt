/*
 * Wraps a service dashboard response with a success code and error text.
 */
package com.qualebex.dmmeshop.model

class ServiceDashboardModel(var response: ServerDashboardModelResponse, var success: Int = 0, var error: String = "")
