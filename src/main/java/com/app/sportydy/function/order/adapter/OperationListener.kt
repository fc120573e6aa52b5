package com.app.sportydy.function.order.adapter

/** A row button of an order list was tapped: its label and the row position. */
interface OperationListener {
    fun onOperation(tag: String, position: Int)
}
