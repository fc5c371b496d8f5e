/*
 * Holds a name and a total amount, which default to an empty name and zero.
 */
package com.qualebex.dmmeshop.model

class DashBoardModel(var name: String = "",
                     var totalAmount: Float = 0.0f)
