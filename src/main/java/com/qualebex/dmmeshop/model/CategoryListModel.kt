/*
 * Pairs a CategoryListModelResponse with a success code (default -1) and an error message.
 */
package com.qualebex.dmmeshop.model

class CategoryListModel(
    var response: CategoryListModelResponse,
    var success: Int = -1,
    var error: String = ""
){}
