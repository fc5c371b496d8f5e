package com.qualebex.dmmeshop.model

/**
 * Reply of dms/staffapparaisallist; the response has no default and must always be given.
 */
class EmployeeApprasialListModel(var response: EmployeeApprasialListModelResponse, var success: Int = 0, var error: String = "")
