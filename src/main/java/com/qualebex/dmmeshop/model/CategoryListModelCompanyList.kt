/*
 * Holds one company's id and name; the id defaults to -1.
 */
package com.qualebex.dmmeshop.model

class CategoryListModelCompanyList(
    var id: Int = -1,
    var company_name: String = ""
)
