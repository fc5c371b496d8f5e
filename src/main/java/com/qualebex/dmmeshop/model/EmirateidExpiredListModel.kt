/*
 * Pairs an EmirateidExpiredListModelResponse with a success code (default -1) and an error
 * message.
 */
package com.qualebex.dmmeshop.model

class EmirateidExpiredListModel(
    var response: EmirateidExpiredListModelResponse,
    var success: Int = -1,
    var error: String = ""
)
