/*
 * Holds one category's id and name; the id defaults to -1.
 */
package com.qualebex.dmmeshop.model

class CategoryListModelCategoryList(
    var category_id: Int = -1,
    var category_name: String = ""
)
