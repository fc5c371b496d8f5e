/*
 * Company id and name attached to a health card staff row; the id defaults to zero.
 */
package com.qualebex.dmmeshop.model

class HealthCardExpiredListModelVisaCompany(var id : Int = 0, var name : String = "")
