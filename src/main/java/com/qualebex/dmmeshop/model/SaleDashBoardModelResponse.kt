/*
 * Holds cash, card, credit and total sale amounts (each 0.0 by default) and a company name.
 */
package com.qualebex.dmmeshop.model

class SaleDashBoardModelResponse(var cash_total : Double = 0.0,var card_total : Double  =  0.0,var credit_total : Double = 0.0,var total_sale : Double = 0.0,var parentcompany_name : String = "")
