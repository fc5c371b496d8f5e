/*
 * Wraps a licence expiry response with a success code, which defaults to -1, and error text;
 * response must always be supplied.
 */
package com.qualebex.dmmeshop.model

class LicenceExpiredListModel (
    var response : LicenceExpiredListModelResponse,

    var success : Int = -1,

    var error : String=""
)
