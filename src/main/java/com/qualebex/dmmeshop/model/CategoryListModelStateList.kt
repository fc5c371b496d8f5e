/*
 * Holds one state entry's id and name; the id defaults to -1.
 */
package com.qualebex.dmmeshop.model

class CategoryListModelStateList(
    var id: Int = -1,
    var state: String = ""
)
