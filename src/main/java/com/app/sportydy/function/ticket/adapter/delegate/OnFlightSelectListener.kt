/*
 * Callback through which a match row reports a tap on its detail view.
 */
package com.app.sportydy.function.ticket.adapter.delegate

import com.app.sportydy.function.ticket.bean.RecommendFlightData

interface OnFlightSelectListener {
    open fun onFlightSelected(item: RecommendFlightData.ResultBean)
}
