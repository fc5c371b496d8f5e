/*
 * Holds one login entry's numeric and text fields, plus company_id, a list of strings that starts
 * empty.
 */
package com.qualebex.dmmeshop.model

class LoginModelResponse (
    var id : Int = 0,

    var name : String="",

    var image_small : String="",

    var gcm_id : Int = 0,

    var company_id : ArrayList<String> = ArrayList()
)
