/*
 * Wraps a notice board response, which must be supplied, with a success code and error text
 * defaulting to 0 and an empty string.
 */
package com.qualebex.dmmeshop.model

class NoticeBoardModel (
    var response : NoticeBoardModelResponse,

    var success : Int = 0,

    var error : String=""
)
