/*
 * Wraps the company list, which defaults to an empty ArrayList.
 */
package com.qualebex.dmmeshop.model

import java.util.ArrayList

class CompanyListDetails(
    var companylist: ArrayList<CompanyListModelParam> = ArrayList()

)
