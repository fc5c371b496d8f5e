package com.qualebex.dmmeshop.model

/**
 * The department of an appraisal: an id and a name, read and parcelled as the appraisal types are.
 */
typealias EmployeeApprasialListModelDepartment = EmployeeApprasialTypeListdetails
