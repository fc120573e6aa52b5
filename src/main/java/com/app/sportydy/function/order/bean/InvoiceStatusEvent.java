package com.app.sportydy.function.order.bean;

/** Posted when an invoice was requested; the order detail reloads. */
public class InvoiceStatusEvent {
}
