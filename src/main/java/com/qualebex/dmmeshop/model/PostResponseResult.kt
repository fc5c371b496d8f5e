/*
 * Carries a success code, -1 unless set, and an error message.
 */
package com.qualebex.dmmeshop.model

class PostResponseResult(var success : Int = -1,var error : String = "")
