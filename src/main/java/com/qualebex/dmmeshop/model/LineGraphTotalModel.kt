package com.qualebex.dmmeshop.model

/**
 * date is in epoch milliseconds, saletotal a Float; both default to 0.
 */
class LineGraphTotalModel (
    var date : Long = 0,

    var saletotal : Float = 0f
)
