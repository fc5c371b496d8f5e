/*
 * Carries the figures and keys of one sale update. Every field is mutable and has a default, so
 * any subset can be set after construction.
 */
package com.qualebex.dmmeshop.model

class UpdateSaleInputParam(var cash_sales:Double=0.0,
                           var credit_sales:Double=0.0,
                           var credit_card_sales:Double=0.0,
                           var payables_till:Double=0.0,
                           var credit_coll:Double=0.0,
                           var payables_paid:Double=0.0,
                           var closing_balance:Double=0.0,
                           var average_sale:Double=0.0,
                           var company_id:Int=-1,
                           var user:Int=-1
                        ,var date:String="",
                           var id:Int=-1)
