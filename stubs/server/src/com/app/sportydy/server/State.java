/*
 * Stand-in backend state: the seed (stubs/server/seed.json) plus what users change at run time
 * (sessions, SMS codes, carts, orders, wallet, travellers, addresses, coupons), all in memory.
 */
package com.app.sportydy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class State {
    final JsonObject seed;
    final Map<String, JsonObject> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    private int ids = 1000;

    State(JsonObject seed) { this.seed = seed; }

    synchronized int nextId() { return ++ids; }

    JsonArray table(String name) {
        if (!seed.has(name)) seed.add(name, new JsonArray());
        return seed.getAsJsonArray(name);
    }

    List<JsonObject> all(String name) { return SportyServer.list(table(name)); }

    /** The row of a seed table whose field equals the value (compared as text), or null. */
    JsonObject find(String table, String field, Object value) {
        for (JsonObject o : all(table)) if (String.valueOf(value).equals(SportyServer.s(o, field))) return o;
        return null;
    }

    JsonObject userById(int id) { return find("users", "userId", id); }

    /** A list kept on the user (cart, orders, addresses, ...), created empty on first use. */
    static JsonArray of(JsonObject user, String name) {
        if (!user.has(name)) user.add(name, new JsonArray());
        return user.getAsJsonArray(name);
    }

    static JsonObject findIn(JsonArray a, String field, Object value) {
        for (JsonElement e : a) if (String.valueOf(value).equals(SportyServer.s(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        return null;
    }

    JsonObject setting() { return seed.getAsJsonObject("settings"); }
}
