/*
 * Carries the dashboard notices as a list that starts empty when none are given.
 */
package com.qualebex.dmmeshop.model

class HomeDashboardModelResponse(var noticelist :ArrayList<HomeDashboardModelResponseNotice> = ArrayList())
