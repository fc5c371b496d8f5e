package com.qualebex.dmmeshop.model

/**
 * The company of an appraisal: an id and a name, read and parcelled as the appraisal types are.
 */
typealias EmployeeApprasialListModelCompany = EmployeeApprasialTypeListdetails
