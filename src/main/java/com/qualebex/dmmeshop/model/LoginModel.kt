/*
 * Carries login results as a list of response entries plus a success code and error text,
 * defaulting to empty, 0 and an empty string.
 */
package com.qualebex.dmmeshop.model

class LoginModel (
    var response : ArrayList<LoginModelResponse> = ArrayList(),
    var success : Int = 0,
    var error : String=""
)
