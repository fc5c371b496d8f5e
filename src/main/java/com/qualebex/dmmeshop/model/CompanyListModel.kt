/*
 * Pairs a CompanyListDetails with a success code (default 0, unlike the -1 used elsewhere) and an
 * error message.
 */
package com.qualebex.dmmeshop.model

class CompanyListModel(
    var response: CompanyListDetails,
    var success: Int = 0,
    var error: String = ""
)
