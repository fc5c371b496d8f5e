/*
 * Top-level health card result with a response, a success code and an error text.
 */
package com.qualebex.dmmeshop.model

class HealthCardExpiredListModel(var response : HealthCardExpiredListModelResponse, var success : Int = -1,
                                 var error : String = "")
