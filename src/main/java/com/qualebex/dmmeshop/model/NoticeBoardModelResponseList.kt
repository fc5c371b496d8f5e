/*
 * Holds a date, an id, a description and a NoticeBoardModelResponseCompany.
 */
package com.qualebex.dmmeshop.model

class NoticeBoardModelResponseList(var date : String = "",var id : Int = 0,var description : String = "",var company : NoticeBoardModelResponseCompany)
