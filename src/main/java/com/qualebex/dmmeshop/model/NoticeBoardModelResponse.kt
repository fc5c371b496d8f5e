/*
 * Holds the notice list, which starts empty when none is given.
 */
package com.qualebex.dmmeshop.model

class NoticeBoardModelResponse(
    var noticelist : ArrayList<NoticeBoardModelResponseList> = ArrayList()
)
