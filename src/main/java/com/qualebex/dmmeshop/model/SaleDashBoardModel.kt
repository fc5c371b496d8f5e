/*
 * Wraps a SaleDashBoardModelResponse with a success code (default -1) and error text.
 */
package com.qualebex.dmmeshop.model

class SaleDashBoardModel(var response : SaleDashBoardModelResponse,var success : Int = -1,var error : String = "")
