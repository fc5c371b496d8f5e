/*
 * Wraps the sale update fields in one params object, which has no default.
 */
package com.qualebex.dmmeshop.model

class UpdateSaleInputModel(var params:UpdateSaleInputParam)
