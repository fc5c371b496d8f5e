/*
 * A single dashboard notice holding only its text, which defaults to empty.
 */
package com.qualebex.dmmeshop.model

class HomeDashboardModelResponseNotice(var notice : String = "")
