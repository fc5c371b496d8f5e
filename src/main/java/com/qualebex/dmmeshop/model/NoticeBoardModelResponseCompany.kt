/*
 * Pairs an id and a name, defaulting to 0 and an empty string.
 */
package com.qualebex.dmmeshop.model

class NoticeBoardModelResponseCompany (
    var id : Int = 0,

    var name : String=""
)
