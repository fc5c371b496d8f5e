/*
 * Wraps an AddNewServiceInputModelParam under one params field.
 */
package com.qualebex.dmmeshop.model

class AddNewServiceInputModel(
    var params: AddNewServiceInputModelParam
)
