/*
 * Mutable count of moments for one MomentType, which getMomentsByPeriod increments.
 */
package com.ralvobex.wetogether.system.moment.model

import com.ralvobex.wetogether.view.moments.MomentType

data class MomentSummary(var type: MomentType, var value: Int)
