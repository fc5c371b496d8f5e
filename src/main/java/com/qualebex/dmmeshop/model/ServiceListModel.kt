/*
 * Wraps a service list response with a success code and error text.
 */
package com.qualebex.dmmeshop.model

class ServiceListModel(var response: ServiceListModelResponse, var success: Int = 0, var error: String = "")
