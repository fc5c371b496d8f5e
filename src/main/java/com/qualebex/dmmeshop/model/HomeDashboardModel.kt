/*
 * Dashboard result with an error text, a notice response and a success code defaulting to zero.
 */
package com.qualebex.dmmeshop.model

class HomeDashboardModel(var error : String = "", var response : HomeDashboardModelResponse,
                         var success : Int = 0)
