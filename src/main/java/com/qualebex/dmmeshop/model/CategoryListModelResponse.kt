/*
 * Groups the state, company and category lists into one object; each list defaults to an empty
 * ArrayList when no value is given.
 */
package com.qualebex.dmmeshop.model

import java.util.ArrayList

class CategoryListModelResponse(
    var state: ArrayList<CategoryListModelStateList> = ArrayList(),

    var companylist: ArrayList<CategoryListModelCompanyList> = ArrayList(),

    var categorylist: ArrayList<CategoryListModelCategoryList> = ArrayList()
)
