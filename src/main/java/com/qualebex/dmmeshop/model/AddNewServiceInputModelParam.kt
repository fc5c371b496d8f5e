/*
 * Holds a service request's company, user, category, priority and description, and each id
 * defaults to -1.
 */
package com.qualebex.dmmeshop.model

class AddNewServiceInputModelParam(
    var company_id: Int = -1,
    var user_id: Int = -1,
    var category_id: Int = -1,
    var priority: Int = -1,
    var description: String = ""
)
