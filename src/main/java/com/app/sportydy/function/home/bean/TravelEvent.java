package com.app.sportydy.function.home.bean;

/** Posted when a traveller was added or edited; traveller lists reload. */
public class TravelEvent {
}
