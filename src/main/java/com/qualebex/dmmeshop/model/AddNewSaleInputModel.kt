/*
 * Wraps an AddNewSaleInputParam so the sale figures sit under one params field.
 */
package com.qualebex.dmmeshop.model

class AddNewSaleInputModel(
    var params: AddNewSaleInputParam
)
