package com.qualebex.dmmeshop.model

/**
 * Both values, including date, are Float and default to 0f.
 */
class LineGraphTotalModel (
    var date : Float = 0f,

    var saletotal : Float = 0f
)
