/*
 * Bundles a required response with a success code that defaults to -1 and an error text.
 */
package com.qualebex.dmmeshop.model

class VisaExpiredListModel(var response:VisaExpiredListModelModelResponse,
var success:Int=-1,
var error:String="")
