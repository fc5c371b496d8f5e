package com.qualebex.dmmeshop.model

/**
 * The appraisals and the appraisal types (the questions of a new form); both default to empty
 * lists, never null.
 */
class EmployeeApprasialListModelResponse(
    var appraisallist: ArrayList<EmployeeApprasialListdetails> = ArrayList(),
    var appraisaltypelist: ArrayList<EmployeeApprasialTypeListdetails> = ArrayList()
)
