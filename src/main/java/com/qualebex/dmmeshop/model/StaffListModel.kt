/*
 * Wraps a staff list response with a success code and error text.
 */
package com.qualebex.dmmeshop.model

class StaffListModel(var response: StaffListModelResponse, var success: Int = 0, var error: String = "")
