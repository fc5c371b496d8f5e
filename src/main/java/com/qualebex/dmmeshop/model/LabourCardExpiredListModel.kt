/*
 * Labour card result with a response, a success code defaulting to -1, and an error text.
 */
package com.qualebex.dmmeshop.model

class LabourCardExpiredListModel(var response : LabourCardExpiredListModelResponse, var success : Int = -1,
                                 var error : String = "")
