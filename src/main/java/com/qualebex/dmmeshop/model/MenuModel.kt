/*
 * Holds a menu item's name and two Int values, image and icon. No field has a default, so all
 * three must be passed.
 */
package com.qualebex.dmmeshop.model

class MenuModel (
    var name: String,
    var image: Int,
    var icon: Int)
