/*
 * Stand-in backend: replays each seeded user's "history" (purchases, flight and hotel bookings) through
 * the same endpoints at start, so the user has orders, bills and order counts made by the real rules.
 */
package com.app.sportydy.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static com.app.sportydy.server.SportyServer.*;

final class History {

    static void replay() {
        for (JsonObject u : state.all("users")) {
            if (!u.has("history")) continue;
            String token = "seed-" + s(u, "userId");
            state.sessions.put(token, u);
            for (JsonObject step : list(u.getAsJsonArray("history"))) {
                String pay;
                if (step.has("buy")) {
                    for (JsonObject item : list(step.getAsJsonArray("buy"))) {
                        if (item.has("dayOffset")) item.addProperty("scheduledDate", day(i(item, "dayOffset")) + " " + s(item, "time"));
                        call(token, "api/shop/cart/add", item);
                    }
                    JsonObject order = new JsonObject();
                    order.addProperty("cartId", "0");
                    order.add("contestantId", step.get("contestantId"));
                    pay = call(token, "api/shop/order/submit", order).getAsJsonObject("data").getAsJsonArray("orderSns").get(0).getAsString();
                } else if (step.has("flight")) {
                    JsonObject f = step.getAsJsonObject("flight"), req = new JsonObject(), seat = f.deepCopy();
                    seat.addProperty("flightTime", day(i(f, "dayOffset")));
                    req.add("fromSeat", seat);
                    req.add("passengerIds", f.get("passengerIds"));
                    req.add("insuranceId", f.get("insuranceId"));
                    req.add("phone", u.get("mobile"));
                    req.addProperty("routeType", "OW");
                    pay = call(token, "api/ticket/flight/order/create", req).getAsJsonObject("result").get("mergeOutOrderNo").getAsString();
                } else {
                    JsonObject h = step.getAsJsonObject("hotel").deepCopy();
                    h.addProperty("checkInDate", day(i(h, "dayOffset")));
                    h.addProperty("checkOutDate", day(i(h, "dayOffset") + i(h, "nights")));
                    h.add("contactMobile", u.get("mobile"));
                    pay = call(token, "api/ticket/hotel/booking/confirm", h).getAsJsonObject("result").get("orderNo").getAsString();
                }
                if (step.has("pay")) {
                    Req r = new Req("POST", "api/pay/mobile/createOrder");
                    r.token = token;
                    r.params.put("orderIds", pay);
                    r.params.put("method", "wallet");
                    r.params.put("password", s(u, "payPassword"));
                    check(r);
                }
                if (step.has("then")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("orderId", pay);
                    call(token, "api/shop/order/" + s(step, "then"), o);
                }
            }
            state.sessions.remove(token);
        }
    }

    static JsonObject call(String token, String path, JsonElement body) {
        Req r = new Req("POST", path);
        r.token = token;
        r.body = body;
        return check(r);
    }

    static JsonObject check(Req r) {
        JsonObject o = JsonParser.parseString(answer(r)).getAsJsonObject();
        if (!o.get("success").getAsBoolean()) throw new IllegalStateException("seed history " + r.path + ": " + s(o, "message"));
        return o;
    }
}
