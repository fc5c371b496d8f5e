/*
 * Pairs a PassportExpiredListModelResponse with a success code (default -1) and error text.
 */
package com.qualebex.dmmeshop.model

class PassportExpiredListModel(var response : PassportExpiredListModelResponse,var success : Int = -1,var error : String = "")
