/*
 * Holds one sale's cash, credit, card, payables, collection, closing and average amounts, with its
 * company, user and date. Amounts start at 0.0, the ids start at -1 and the date starts empty when
 * they are not given.
 */
package com.qualebex.dmmeshop.model

class AddNewSaleInputParam(
    var cash_sales: Double = 0.0,
    var credit_sales: Double = 0.0,
    var credit_card_sales: Double = 0.0,
    var payables_till: Double = 0.0,
    var credit_coll: Double = 0.0,
    var payables_paid: Double = 0.0,
    var closing_balance: Double = 0.0,
    var average_sale: Double = 0.0,
    var company_id: Int = -1,
    var user: Int = -1,
    var date: String = ""
)
