/*
 * Plain holder of six integer fields, each defaulting to zero.
 */
package com.qualebex.dmmeshop.model

class EmployeeDashboardModelResponse(
    var license: Int = 0,
    var visa: Int = 0,
    var health: Int = 0,
    var passport: Int = 0,
    var emirates: Int = 0,
    var labour: Int = 0
)
