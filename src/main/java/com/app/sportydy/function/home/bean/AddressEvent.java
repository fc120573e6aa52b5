package com.app.sportydy.function.home.bean;

/** Posted when an address was added or edited; address lists reload. */
public class AddressEvent {
}
