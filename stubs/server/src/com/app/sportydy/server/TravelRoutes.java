/*
 * Stand-in backend: travel endpoints (api/ticket/*): flight cities, daily flights with seats and prices,
 * passengers, insurance, flight orders (create, pay, cancel, delete, refund, change, invoice), hotels
 * with rooms and positions (search, sort by distance / price / star, paging), hotel bookings.
 * Flight order status: 10 unpaid, 30 ticketed, 31 closed, 40 refunded/changed; refund and change
 * status: 0 none, 20 change to pay, 30 done.
 * Hotel booking status: 0 unpaid, 20 confirmed, 50 cancelled, 51 refunded.
 */
package com.app.sportydy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.time.Duration;
import java.time.LocalTime;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.app.sportydy.server.SportyServer.*;

final class TravelRoutes {

    static void register() {
        route("api/ticket/flight/city/list", r -> state.all("flightCities"));
        route("api/ticket/hotel/getCityList", r -> state.all("hotelCities"));
        route("api/ticket/insurance/list", r -> state.all("insurance"));
        route("api/ticket/flight/select", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray()) {
                JsonObject q = e.getAsJsonObject(), leg = new JsonObject();
                String dep = pick(q, "depCityCode", "departureAirport"), arr = pick(q, "arrCityCode", "arrivalAirport");
                String date = dateOf(pick(q, "flightTime", "departureTime"));
                leg.addProperty("depCityCode", dep); leg.addProperty("arrCityCode", arr); leg.addProperty("flightTime", date);
                List<JsonObject> flights = new ArrayList<>();
                for (JsonObject f : state.all("flights"))
                    if (s(f, "depCityCode").equals(dep) && s(f, "arrCityCode").equals(arr)) flights.add(flightRow(f, date));
                sort(flights, f -> (double) Integer.parseInt(s(f, "depTime").replace(":", "")), "asc");
                leg.add("flights", arr(flights));
                out.add(leg);
            }
            return out;
        });
        route("api/ticket/flight/detail", r -> {
            JsonObject q = r.obj(), f = flight(pick(q, "flightNo"));
            String date = dateOf(pick(q, "flightTime", "departureTime"));
            JsonObject o = flightRow(f, date);
            int cabin = r.integer("cabinClass", 0);
            JsonArray seats = new JsonArray();
            for (JsonObject seat : list(f.getAsJsonArray("seats"))) if (cabin == 0 || i(seat, "cabinClass") == cabin) seats.add(seatRow(f, seat, date));
            o.add("flightSeats", seats);
            return o;
        });
        route("api/ticket/flight/roundTripDetail", r -> {
            List<JsonObject> legs = list(r.body.getAsJsonArray());
            if (legs.size() != 2) throw new Fail("往返需要去程和返程");
            JsonObject f1 = flight(s(legs.get(0), "flightNo")), f2 = flight(s(legs.get(1), "flightNo"));
            String d1 = dateOf(pick(legs.get(0), "flightTime", "departureTime")), d2 = dateOf(pick(legs.get(1), "flightTime", "departureTime"));
            int cabin = legs.get(0).has("cabinClass") ? i(legs.get(0), "cabinClass") : 0;
            JsonArray pairs = new JsonArray();
            for (JsonObject a : list(f1.getAsJsonArray("seats")))
                for (JsonObject b : list(f2.getAsJsonArray("seats"))) {
                    if (i(a, "cabinClass") != i(b, "cabinClass") || (cabin != 0 && i(a, "cabinClass") != cabin)) continue;
                    JsonObject p = new JsonObject(), from = seatRow(f1, a, d1), back = seatRow(f2, b, d2);
                    p.addProperty("price", price(d(from, "price") + d(back, "price")));
                    p.addProperty("chdPrice", price(d(from, "chdPrice") + d(back, "chdPrice")));
                    p.add("fromFlightSeatVo", from);
                    p.add("backFlightSeatVo", back);
                    pairs.add(p);
                }
            JsonObject o = new JsonObject();
            o.add("fromFlight", flightRow(f1, d1));
            o.add("backFlight", flightRow(f2, d2));
            o.add("flightSeats", pairs);
            return o;
        });
        route("api/ticket/flight/getModifyAndRefundStipulate", r -> {
            JsonObject f = flight(r.str("flightNo")), seat = seat(f, r.str("seatCode")), o = new JsonObject();
            o.add("refundInfo", seat.get("refundInfo"));
            o.add("changeInfo", seat.get("changeInfo"));
            o.add("luggageInfo", seat.get("luggageInfo"));
            o.add("refundFeeRate", seat.get("refundFeeRate"));
            return o;
        });
        route("api/ticket/recommend/flightList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : state.all("goods")) {
                if (i(g, "detailType") != 2 || s(g, "cityCode") == null) continue;
                JsonObject c = new JsonObject(), info = new JsonObject();
                ShopRoutes.matchDates(g, info);
                String flyDay = day(i(g, "matchDays") - 1);
                c.add("goodsName", g.get("name"));
                c.add("cityname", g.get("city"));
                c.add("citycode", g.get("cityCode"));
                c.add("matchStartTime", info.get("matchStartTime"));
                c.addProperty("flightTime", flyDay);
                c.addProperty("cabinClass", 1);
                c.addProperty("passengerType", 1);
                JsonArray fl = new JsonArray();
                for (JsonObject f : state.all("flights")) if (s(f, "arrCityCode").equals(s(g, "cityCode"))) fl.add(lowRow(f, flyDay));
                c.add("flight", fl);
                if (fl.size() > 0) out.add(c);
            }
            return out;
        });
        route("api/ticket/flight/lowPrice", r -> {
            String from = r.str("cityCode", "BJS");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : state.all("flights")) {
                if (!s(f, "depCityCode").equals(from)) continue;
                JsonObject best = null;
                for (int k = 1; k <= 14; k++) {
                    JsonObject row = lowRow(f, day(k));
                    if (best == null || d(row, "price") < d(best, "price")) best = row;
                }
                out.add(best);
            }
            sort(out, o -> d(o, "price"), "asc");
            return out;
        });
        route("api/ticket/flight/passenger/list", r -> list(State.of(r.needUser(), "passengers")));
        route("api/ticket/flight/passenger/add", r -> savePassenger(r, null));
        route("api/ticket/flight/passenger/update", r -> {
            JsonObject p = State.findIn(State.of(r.needUser(), "passengers"), "passengerId", r.str("passengerId"));
            if (p == null) throw new Fail("乘机人不存在");
            return savePassenger(r, p);
        });
        route("api/ticket/flight/passenger/delete", r -> {
            JsonArray all = State.of(r.needUser(), "passengers");
            JsonObject p = State.findIn(all, "passengerId", r.str("passengerId"));
            if (p == null) throw new Fail("乘机人不存在");
            all.remove(p);
            return done();
        });
        route("api/ticket/flight/order/create", TravelRoutes::createOrder);
        route("api/ticket/flight/order/list", r -> {
            int st = r.integer("orderStatus", 0);
            List<JsonObject> l = filter(flightOrders(r.needUser()), o -> st == 0 || i(o, "orderStatus") == st);
            Collections.reverse(l);
            return page(l, r.integer("page", 1), r.integer("limit", 10));
        });
        route("api/ticket/flight/order/detail", r -> need(r.needUser(), r.str("outOrderNo")));
        route("api/ticket/flight/order/payment/data/select", r -> {
            List<JsonObject> group = merged(r.needUser(), r.str("mergeOutOrderNo"));
            for (JsonObject o : group) if (i(o, "orderStatus") != 10) throw new Fail("订单不是待支付状态");
            return payData(group);
        });
        route("api/ticket/flight/order/cancel", r -> {
            JsonObject o = need(r.needUser(), r.str("outOrderNo"));
            if (i(o, "orderStatus") != 10) throw new Fail("只能取消待支付订单");
            for (JsonObject m : merged(r.needUser(), s(o, "mergeOutOrderNo"))) m.addProperty("orderStatus", 31);
            return done();
        });
        route("api/ticket/flight/order/delete", r -> {
            JsonObject o = need(r.needUser(), r.str("outOrderNo"));
            if (i(o, "orderStatus") == 10 || i(o, "changeStatus") == 20) throw new Fail("当前订单不能删除");
            o.addProperty("deleted", true);
            return done();
        });
        route("api/ticket/flight/refund/apply", r -> {
            JsonObject u = r.needUser(), o = need(u, r.str("outOrderNo"));
            if (i(o, "orderStatus") != 30 || i(o, "refundStatus") != 0) throw new Fail("当前订单不能退票");
            JsonObject seat = seat(flight(s(o, "flightNo")), s(o, "seatCode"));
            // the seat's refund fee is a share of the fares; taxes and insurance come back in full
            double paid = d(o, "payAmount"), fee = money((i(o, "adultNum") * d(o, "price") + i(o, "chdNum") * d(o, "chdPrice")) * d(seat, "refundFeeRate"));
            o.addProperty("refundStatus", 30);
            o.addProperty("orderStatus", 40);
            JsonObject rf = new JsonObject();
            rf.addProperty("outOrderNo", s(o, "outOrderNo"));
            rf.addProperty("refundStatus", 30);
            rf.addProperty("reason", r.integer("reason", 0));
            rf.addProperty("remark", r.str("remark", ""));
            rf.addProperty("refundFee", price(fee));
            rf.addProperty("refundAmount", price(paid - fee));
            rf.addProperty("applyTime", now());
            rf.addProperty("successTime", now());
            rf.add("passengerList", o.get("passengerList"));
            o.add("refund", rf);
            UserRoutes.refund(u, paid - fee, "机票退款 " + s(o, "outOrderNo"));
            return done();
        });
        route("api/ticket/flight/order/refund/detail", r -> {
            JsonObject o = need(r.needUser(), r.str("outOrderNo"));
            if (!o.has("refund")) throw new Fail("没有退票记录");
            return o.get("refund");
        });
        route("api/ticket/flight/changelist", r -> {
            JsonObject o = need(r.needUser(), r.str("outOrderNo"));
            String date = dateOf(r.str("changeDate", r.str("flightTime", r.str("depDate"))));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : state.all("flights"))
                if (s(f, "depCityCode").equals(s(o, "depCityCode")) && s(f, "arrCityCode").equals(s(o, "arrCityCode"))
                        && !(s(f, "flightNo").equals(s(o, "flightNo")) && date.equals(s(o, "depDate")))) out.add(flightRow(f, date));
            JsonObject res = new JsonObject();
            res.addProperty("auditStatus", i(o, "orderStatus") == 30 && i(o, "refundStatus") == 0 ? 1 : 0);
            res.addProperty("price", changeCost(o)); // the one price of a change, whichever flight of the list
            res.add("flights", arr(out));
            return res;
        });
        route("api/ticket/flight/change/create", r -> {
            JsonObject u = r.needUser(), o = need(u, r.str("outOrderNo"));
            if (i(o, "orderStatus") != 30 || i(o, "refundStatus") != 0 || i(o, "changeStatus") == 20) throw new Fail("当前订单不能改签");
            JsonObject f = flight(r.str("flightNo"));
            String date = dateOf(r.str("flightTime", r.str("changeDate", r.str("depDate"))));
            if (!s(f, "depCityCode").equals(s(o, "depCityCode")) || !s(f, "arrCityCode").equals(s(o, "arrCityCode"))) throw new Fail("只能改签同一航线");
            JsonObject newSeat = seat(f, r.str("seatCode", s(o, "seatCode")));
            double diff = changeCost(o);
            JsonObject c = flightRow(f, date);
            c.addProperty("id", state.nextId());
            c.addProperty("changeOrderNo", serial("C"));
            c.addProperty("outOrderNo", s(o, "outOrderNo"));
            c.addProperty("payPrice", diff);
            c.addProperty("seatCode", s(newSeat, "seatCode"));
            c.addProperty("depDate", date + " " + s(f, "depTime"));
            c.addProperty("arrDate", date + " " + s(f, "arrTime"));
            c.add("depCity", o.get("depCity")); c.add("arrCity", o.get("arrCity"));
            c.add("depName", c.get("depAirportName")); c.add("arrName", c.get("arrAirportName"));
            c.addProperty("addTime", now());
            c.addProperty("reason", r.str("reason", ""));
            c.add("passengerList", o.get("passengerList"));
            o.add("change", c);
            o.addProperty("changeStatus", 20);
            c.addProperty("orderStatus", 20);
            if (diff == 0) changePaid(o);
            JsonObject res = new JsonObject();
            res.add("changeOrderNo", c.get("changeOrderNo"));
            res.add("payPrice", c.get("payPrice"));
            res.add("id", o.get("id"));
            return res;
        });
        route("api/ticket/flight/change/detail", r -> {
            String key = r.str("orderId");
            for (JsonObject o : flightOrders(r.needUser()))
                if (o.has("change") && (key.equals(s(o, "id")) || key.equals(s(o, "outOrderNo")) || key.equals(s(o.getAsJsonObject("change"), "changeOrderNo"))))
                    return o.get("change");
            throw new Fail("没有改签记录");
        });
        route("api/ticket/hotel/search", r -> {
            JsonObject q = r.obj();
            String city = r.str("cityCode"), kw = r.str("keyword");
            double lo = r.number("startPrice", 0), hi = r.number("finishPrice", 0);
            String stars = r.str("starRating", "");
            boolean at = r.str("longitude") != null && r.str("latitude") != null && !r.str("longitude").isEmpty();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : state.all("hotels")) {
                double low = lowest(h);
                if (city != null && !city.isEmpty() && !city.equals(s(h, "cityCode"))) continue;
                if (!has(s(h, "nameCn"), kw) && !has(s(h, "addressCn"), kw)) continue;
                if (lo > 0 && low < lo || hi > 0 && low > hi) continue;
                if (!stars.isEmpty() && !("," + stars + ",").contains("," + s(h, "starRating") + ",")) continue;
                rows.add(hotelRow(h, at ? r.number("longitude", 0) : Double.NaN, r.number("latitude", 0)));
            }
            String sort = r.str("sort", ""), order = r.str("order", "asc");
            if (sort.equals("distance") && at) sort(rows, h -> d(h, "distance"), order);
            else if (sort.equals("price")) sort(rows, h -> d(h, "lowestPrice"), order);
            else if (sort.equals("starRating")) sort(rows, h -> d(h, "starRating"), order);
            JsonObject res = paged(rows, r.integer("pageNo", 1), r.integer("pageSize", 10));
            res.add("pageNo", res.get("page"));
            res.add("pageSize", res.get("limit"));
            return res;
        });
        route("api/ticket/recommend/hotelList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : state.all("goods")) {
                if (i(g, "detailType") != 2 || !g.has("lat")) continue;
                JsonObject c = new JsonObject(), info = new JsonObject();
                ShopRoutes.matchDates(g, info);
                String in = day(i(g, "matchDays") - 1), outDay = day(i(g, "matchDays") + 1);
                c.add("goodsName", g.get("name")); c.add("cityname", g.get("city"));
                c.add("matchStartTime", info.get("matchStartTime"));
                c.add("lat", g.get("lat")); c.add("lon", g.get("lon"));
                c.addProperty("checkInDate", in); c.addProperty("checkOutDate", outDay);
                List<JsonObject> near = new ArrayList<>();
                for (JsonObject h : state.all("hotels")) {
                    if (!s(h, "cityCode").equals(s(g, "cityCode"))) continue;
                    JsonObject row = new JsonObject();
                    row.add("hotelId", h.get("hotelId")); row.addProperty("hotelUrl", img(s(h, "hotelUrl")));
                    row.add("hotelNameCn", h.get("nameCn")); row.addProperty("price", price(lowest(h)));
                    row.add("starRating", h.get("starRating"));
                    row.addProperty("distance", String.valueOf((int) Math.round(km(d(g, "lon"), d(g, "lat"), d(h, "longitude"), d(h, "latitude")) * 1000)));
                    row.addProperty("checkInDate", in); row.addProperty("checkOutDate", outDay);
                    near.add(row);
                }
                sort(near, h -> d(h, "distance"), "asc");
                c.add("hotel", arr(page(near, 1, 3)));
                if (!near.isEmpty()) out.add(c);
            }
            return out;
        });
        route("api/ticket/hotel/detail", r -> {
            JsonObject h = hotel(r.str("hotelId")), o = hotelRow(h, Double.NaN, 0);
            String in = r.str("checkInDate", day(0)), out = r.str("checkOutDate", day(1));
            int nights = nights(in, out);
            for (String k : new String[]{"phone", "description", "countryNameCn"}) o.add(k, h.get(k));
            JsonArray images = new JsonArray();
            for (JsonElement e : h.getAsJsonArray("images")) images.add(img(e.getAsString()));
            o.add("images", images);
            JsonArray rooms = new JsonArray();
            for (JsonObject room : list(h.getAsJsonArray("rooms"))) rooms.add(roomRow(h, room, in, nights));
            o.add("rooms", rooms);
            o.addProperty("checkInDate", in); o.addProperty("checkOutDate", out); o.addProperty("nights", nights);
            return o;
        });
        route("api/ticket/hotel/facilities", r -> {
            JsonObject h = hotel(r.str("hotelId"));
            JsonArray all = h.getAsJsonArray("facilities").deepCopy();
            all.add(s(h, "policy"));
            return all;
        });
        route("api/ticket/hotel/room/detail", r -> {
            JsonObject h = hotel(r.str("hotelId"));
            return roomRow(h, room(h, r.str("roomId")), day(0), 1);
        });
        route("api/ticket/hotel/booking/confirm", TravelRoutes::book);
        route("api/ticket/hotel/booking/search", r -> {
            String st = r.str("status", "");
            List<JsonObject> l = filter(list(State.of(r.needUser(), "hotelOrders")),
                    o -> !o.get("deleted").getAsBoolean() && (st.isEmpty() || ("," + st + ",").contains("," + s(o, "status") + ",")));
            if (!"asc".equals(r.str("sort"))) Collections.reverse(l);
            return paged(l, r.integer("pageNo", 1), r.integer("pageSize", 10));
        });
        route("api/ticket/hotel/booking/details", r -> hotelOrder(r.needUser(), r.str("orderNo")));
        route("api/ticket/hotel/booking/notPayCancel", r -> {
            JsonObject o = hotelOrder(r.needUser(), r.str("orderNo"));
            if (i(o, "status") != 0) throw new Fail("只能取消未支付订单");
            hotelStatus(o, 50);
            return o;
        });
        route("api/ticket/hotel/booking/payCancel", r -> {
            JsonObject o = hotelOrder(r.needUser(), r.str("orderNo"));
            if (i(o, "status") != 20) throw new Fail("当前订单不能退订");
            return refundQuote(o);
        });
        route("api/ticket/hotel/booking/payConfirmCancel", r -> {
            JsonObject u = r.needUser(), o = hotelOrder(u, r.str("orderNo"));
            if (i(o, "status") != 20) throw new Fail("当前订单不能退订");
            JsonObject q = refundQuote(o);
            UserRoutes.refund(u, d(q, "refundAmount"), "酒店退订 " + s(o, "orderNo"));
            o.addProperty("cancelReason", r.str("reason", ""));
            hotelStatus(o, 51);
            return o;
        });
        route("api/ticket/hotel/booking/delete", r -> {
            JsonObject o = hotelOrder(r.needUser(), r.str("hotelOrderSn"));
            if (!o.get("isDelete").getAsBoolean()) throw new Fail("当前订单不能删除");
            o.addProperty("deleted", true);
            return done();
        });
    }

    // ---- flights ----

    static String pick(JsonObject q, String... keys) {
        for (String k : keys) if (q.has(k) && !q.get(k).isJsonNull()) return q.get(k).getAsString();
        return null;
    }

    /** A date as yyyy-MM-dd from either that text or epoch milliseconds; today when absent. */
    static String dateOf(String v) {
        if (v == null || v.isEmpty()) return day(0);
        if (v.matches("\\d{9,}")) return fmt("yyyy-MM-dd", Long.parseLong(v));
        return v.substring(0, Math.min(10, v.length()));
    }

    static JsonObject flight(String no) {
        JsonObject f = state.find("flights", "flightNo", no);
        if (f == null) throw new Fail("航班不存在");
        return f;
    }

    static JsonObject seat(JsonObject f, String code) {
        for (JsonObject s : list(f.getAsJsonArray("seats"))) if (s(s, "seatCode").equals(code)) return s;
        throw new Fail("舱位不存在");
    }

    static String cityName(String code) { JsonObject c = state.find("flightCities", "code", code); return c == null ? code : s(c, "name"); }

    /** Seat fare on a day: the seed fare, 20% up within 3 days of departure. */
    static double seatPrice(JsonObject f, JsonObject seat, String date) {
        long days = (parse(date) - parse(day(0))) / 86400000L;
        return Math.round(d(seat, "price") * (days < 3 ? 1.2 : 1.0));
    }

    static long parse(String date) {
        try { return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(date).getTime(); } catch (ParseException e) { throw new Fail("日期格式不正确"); }
    }

    static int seatsLeft(JsonObject f, JsonObject seat, String date) {
        int n = i(seat, "count");
        for (JsonObject u : state.all("users"))
            for (JsonObject o : list(State.of(u, "flightOrders")))
                if (s(o, "flightNo").equals(s(f, "flightNo")) && s(o, "depDate").equals(date) && s(o, "seatCode").equals(s(seat, "seatCode"))
                        && i(o, "orderStatus") != 31 && i(o, "refundStatus") == 0) n -= i(o, "adultNum") + i(o, "chdNum");
        return n;
    }

    static JsonObject flightRow(JsonObject f, String date) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"flightNo", "airlineName", "depCityCode", "arrCityCode", "depAirportName", "arrAirportName", "depTime", "arrTime", "planeCnName", "planeSize", "meal"})
            o.add(k, f.get(k));
        o.addProperty("airlineLogo", img(s(f, "airlineLogo")));
        o.addProperty("depCityName", cityName(s(f, "depCityCode")));
        o.addProperty("arrCityName", cityName(s(f, "arrCityCode")));
        o.addProperty("flightTime", date);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(parse(date));
        o.addProperty("flightDayOfWeek", String.valueOf((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1)); // 1 Monday .. 7 Sunday
        for (JsonObject seat : list(f.getAsJsonArray("seats"))) {
            String k = i(seat, "cabinClass") == 2 ? "business" : "economy";
            double p = seatPrice(f, seat, date);
            if (!o.has(k + "ClassPrice") || p < d(o, k + "ClassPrice")) {
                o.addProperty(k + "ClassPrice", price(p));
                o.addProperty("chd" + Character.toUpperCase(k.charAt(0)) + k.substring(1) + "ClassPrice", price(Math.round(p * 0.5)));
            }
            if (k.equals("economy") && d(seat, "discount") < 1) o.addProperty("hasEconomyClassDiscountSeat", "1");
        }
        if (!o.has("hasEconomyClassDiscountSeat")) o.addProperty("hasEconomyClassDiscountSeat", "0");
        o.addProperty("itemIsSelect", false);
        return o;
    }

    static JsonObject seatRow(JsonObject f, JsonObject seat, String date) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"seatCode", "seatMsg", "cabinClass", "discount", "refundInfo", "luggageInfo", "changeInfo", "airportTax", "fuelTax", "chdAirportTax", "chdFuelTax"})
            o.addProperty(k, s(seat, k));
        double p = seatPrice(f, seat, date);
        o.addProperty("price", price(p));
        o.addProperty("chdPrice", price(Math.round(p * 0.5)));
        o.addProperty("policyId", s(f, "flightNo") + "-" + s(seat, "seatCode") + "-" + date);
        o.addProperty("seatCount", seatsLeft(f, seat, date));
        o.addProperty("flightNo", s(f, "flightNo"));
        o.addProperty("flightTime", date);
        return o;
    }

    /** The cheapest economy fare of a flight on a day, as the low-price/recommend rows show it. */
    static JsonObject lowRow(JsonObject f, String date) {
        JsonObject row = flightRow(f, date), o = new JsonObject();
        for (String k : new String[]{"depCityName", "arrCityName", "arrCityCode", "depCityCode", "flightTime"}) o.add(k, row.get(k));
        o.add("price", row.get("economyClassPrice"));
        o.addProperty("showFlightTime", date.substring(5));
        o.addProperty("cabinClass", 1);
        o.addProperty("passengerType", 1);
        return o;
    }

    static Object savePassenger(Req r, JsonObject p) {
        JsonObject u = r.needUser();
        if (r.str("name", "").isEmpty() || r.str("identityNo", "").isEmpty()) throw new Fail("请填写姓名和证件号");
        if (r.integer("identityType", 1) == 1 && !r.str("identityNo").matches("\\d{17}[\\dXx]")) throw new Fail("身份证号格式不正确");
        if (p == null) { p = new JsonObject(); p.addProperty("passengerId", state.nextId()); State.of(u, "passengers").add(p); }
        for (Map.Entry<String, JsonElement> e : r.obj().entrySet()) if (!e.getKey().equals("passengerId")) p.add(e.getKey(), e.getValue());
        for (String k : new String[]{"name", "identityNo", "mobile", "identityType", "crewType"}) if (r.params.containsKey(k)) p.addProperty(k, r.params.get(k));
        if (!p.has("identityType")) p.addProperty("identityType", 1);
        if (!p.has("crewType")) p.addProperty("crewType", 1);
        p.addProperty("isSelect", false);
        return as("result", p.get("passengerId"));
    }

    /** The user's flight orders; an unpaid one past its payment deadline closes, lastTime = ms left to pay. */
    static List<JsonObject> flightOrders(JsonObject u) {
        List<JsonObject> l = filter(list(State.of(u, "flightOrders")), o -> !o.has("deleted"));
        long now = System.currentTimeMillis();
        for (JsonObject o : l) {
            long left = i(o, "orderStatus") == 10 ? o.get("payDeadline").getAsLong() - now : 0;
            if (i(o, "orderStatus") == 10 && left <= 0) o.addProperty("orderStatus", 31);
            o.addProperty("lastTime", Math.max(0, left));
            o.addProperty("isCreateInvoice", i(o, "orderStatus") == 30 || i(o, "orderStatus") == 40);
        }
        return l;
    }

    static JsonObject flightOrder(JsonObject u, String key) {
        if (key == null) return null;
        for (JsonObject o : flightOrders(u)) if (key.equals(s(o, "outOrderNo")) || key.equals(s(o, "id"))) return o;
        return null;
    }

    static JsonObject need(JsonObject u, String key) {
        JsonObject o = flightOrder(u, key);
        if (o == null) throw new Fail("订单不存在");
        return o;
    }

    static List<JsonObject> merged(JsonObject u, String merge) {
        List<JsonObject> l = filter(flightOrders(u), o -> s(o, "mergeOutOrderNo").equals(merge));
        if (l.isEmpty()) throw new Fail("订单不存在");
        return l;
    }

    static JsonObject payData(List<JsonObject> group) {
        JsonObject o = new JsonObject();
        double total = 0;
        JsonArray nos = new JsonArray(), legs = new JsonArray();
        for (JsonObject f : group) {
            total += d(f, "payAmount");
            nos.add(s(f, "outOrderNo"));
            JsonObject leg = new JsonObject();
            for (String k : new String[]{"outOrderNo", "depCity", "arrCity", "depDate", "depTime", "arrTime", "flightNo", "airsname", "logo", "payAmount"}) leg.add(k, f.get(k));
            legs.add(leg);
        }
        JsonObject first = group.get(0);
        for (String k : new String[]{"mergeOutOrderNo", "outOrderNo", "depCity", "arrCity", "depDate", "flightNo", "depTime", "arrTime"}) o.add(k, first.get(k));
        o.add("outOrderNos", nos);
        o.addProperty("orderAmount", price(total));
        o.addProperty("payAmount", price(total));
        o.add("lastTime", first.get("lastTime"));
        o.add("orderList", legs);
        return o;
    }

    static Object createOrder(Req r) {
        JsonObject u = r.needUser(), q = r.obj();
        List<JsonObject> people = new ArrayList<>();
        for (String id : r.str("passengerIds", "").split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject p = State.findIn(State.of(u, "passengers"), "passengerId", id.trim());
            if (p == null) throw new Fail("乘机人不存在");
            people.add(p);
        }
        if (people.isEmpty()) throw new Fail("请选择乘机人");
        if (r.str("phone", "").isEmpty()) throw new Fail("请填写联系电话");
        JsonObject ins = r.integer("insuranceId", 0) == 0 ? null : state.find("insurance", "insuranceId", r.str("insuranceId"));
        String merge = serial("M");
        List<JsonObject> made = new ArrayList<>();
        for (String legKey : "RT".equals(r.str("routeType")) ? new String[]{"fromSeat", "backSeat"} : new String[]{"fromSeat"}) {
            if (!q.has(legKey) || q.get(legKey).isJsonNull()) throw new Fail("缺少航班舱位");
            JsonObject leg = q.getAsJsonObject(legKey), f = flight(s(leg, "flightNo")), seat = seat(f, s(leg, "seatCode"));
            String date = dateOf(s(leg, "flightTime"));
            if (date.compareTo(day(0)) < 0) throw new Fail("航班已起飞");
            if (seatsLeft(f, seat, date) < people.size()) throw new Fail("余票不足");
            JsonObject row = seatRow(f, seat, date), fr = flightRow(f, date), o = new JsonObject();
            int adults = 0, kids = 0;
            JsonArray plist = new JsonArray();
            for (JsonObject p : people) { if (i(p, "crewType") == 2) kids++; else adults++; plist.add(p.deepCopy()); }
            double amount = adults * (d(row, "price") + d(row, "airportTax") + d(row, "fuelTax"))
                    + kids * (d(row, "chdPrice") + d(row, "chdAirportTax") + d(row, "chdFuelTax"));
            double insurance = ins == null ? 0 : d(ins, "price") * people.size();
            o.addProperty("id", state.nextId());
            o.addProperty("outOrderNo", serial("F"));
            o.addProperty("mergeOutOrderNo", merge);
            o.addProperty("orderStatus", 10);
            o.addProperty("refundStatus", 0);
            o.addProperty("changeStatus", 0);
            o.addProperty("payDeadline", System.currentTimeMillis() + 30 * 60000L);
            o.addProperty("lastTime", 30 * 60000L);
            o.add("passengerList", plist);
            o.addProperty("depDate", date);
            o.addProperty("flightTime", Math.floorMod(Duration.between(LocalTime.parse(s(f, "depTime")), // the flight's duration, ms
                    LocalTime.parse(s(f, "arrTime"))).toMillis(), 86400000L));
            o.add("depCityCode", f.get("depCityCode")); o.add("arrCityCode", f.get("arrCityCode"));
            o.add("depCity", fr.get("depCityName")); o.add("arrCity", fr.get("arrCityName"));
            o.add("depName", f.get("depAirportName"));
            for (String k : new String[]{"depTime", "arrTime", "depAirportName", "arrAirportName", "meal", "flightNo", "planeCnName"}) o.add(k, f.get(k));
            o.addProperty("logo", img(s(f, "airlineLogo")));
            o.add("airsname", f.get("airlineName"));
            o.add("seatCode", seat.get("seatCode")); o.add("seatMsg", seat.get("seatMsg"));
            o.addProperty("adultNum", adults); o.addProperty("chdNum", kids);
            for (String k : new String[]{"price", "airportTax", "fuelTax", "chdPrice", "chdAirportTax", "chdFuelTax"}) o.add(k, row.get(k));
            o.addProperty("insuranceAmount", price(insurance));
            o.addProperty("payAmount", price(amount + insurance));
            o.addProperty("orderAmount", price(amount + insurance));
            o.addProperty("phone", r.str("phone"));
            o.addProperty("createTime", now());
            o.add("customerServiceTel", state.setting().get("customerServiceTel"));
            o.addProperty("changeDepDate", "");
            o.addProperty("changeFlightNo", "");
            State.of(u, "flightOrders").add(o);
            made.add(o);
        }
        return payData(made);
    }

    /** What changing order o costs: the booked seat's change fee, for all passengers. */
    static double changeCost(JsonObject o) {
        return money(d(seat(flight(s(o, "flightNo")), s(o, "seatCode")), "changeFee") * (i(o, "adultNum") + i(o, "chdNum")));
    }

    static void changePaid(JsonObject o) {
        JsonObject c = o.getAsJsonObject("change");
        c.addProperty("orderStatus", 30);
        c.addProperty("payTime", now());
        c.addProperty("successTime", now());
        o.addProperty("changeStatus", 30);
        o.addProperty("orderStatus", 40);
        o.add("changeDepDate", c.get("depDate"));
        o.add("changeFlightNo", c.get("flightNo"));
    }

    static UserRoutes.Payable payable(JsonObject u, String key) {
        List<JsonObject> due = filter(flightOrders(u), o -> i(o, "orderStatus") == 10 && (key.equals(s(o, "outOrderNo")) || key.equals(s(o, "mergeOutOrderNo"))));
        if (!due.isEmpty()) {
            double sum = 0;
            for (JsonObject o : due) sum += d(o, "payAmount");
            return new UserRoutes.Payable(sum, () -> due.forEach(o -> { o.addProperty("orderStatus", 30); o.addProperty("payTime", now()); }));
        }
        for (JsonObject o : flightOrders(u))
            if (o.has("change") && key.equals(s(o.getAsJsonObject("change"), "changeOrderNo")) && i(o, "changeStatus") == 20)
                return new UserRoutes.Payable(d(o.getAsJsonObject("change"), "payPrice"), () -> changePaid(o));
        for (JsonObject o : list(State.of(u, "hotelOrders")))
            if (key.equals(s(o, "orderNo")) && i(o, "status") == 0)
                return new UserRoutes.Payable(d(o, "orderPrice"), () -> hotelStatus(o, 20));
        return null;
    }

    // ---- hotels ----

    static JsonObject hotel(String id) {
        JsonObject h = state.find("hotels", "hotelId", id);
        if (h == null) throw new Fail("酒店不存在");
        return h;
    }

    static JsonObject room(JsonObject h, String id) {
        for (JsonObject r : list(h.getAsJsonArray("rooms"))) if (s(r, "roomId").equals(id)) return r;
        throw new Fail("房型不存在");
    }

    static double lowest(JsonObject h) {
        double m = Double.MAX_VALUE;
        for (JsonObject r : list(h.getAsJsonArray("rooms"))) m = Math.min(m, d(r, "price"));
        return m;
    }

    /** A hotel list row; distance (km text) when a search point is given. */
    static JsonObject hotelRow(JsonObject h, double lon, double lat) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"hotelId", "nameCn", "addressCn", "cityCode", "cityNameCn", "longitude", "latitude", "starRating"}) o.add(k, h.get(k));
        o.addProperty("hotelUrl", img(s(h, "hotelUrl")));
        o.addProperty("lowestPrice", price(lowest(h)));
        if (!Double.isNaN(lon)) o.addProperty("distance", String.format(Locale.ROOT, "%.1f", km(lon, lat, d(h, "longitude"), d(h, "latitude"))));
        return o;
    }

    static int nights(String in, String out) {
        int n = (int) ((parse(dateOf(out)) - parse(dateOf(in))) / 86400000L);
        if (n < 1) throw new Fail("离店日期须晚于入住日期");
        return n;
    }

    static int roomsLeft(JsonObject h, JsonObject room, String in, int nights) {
        int left = i(room, "count");
        for (JsonObject u : state.all("users"))
            for (JsonObject o : list(State.of(u, "hotelOrders")))
                if (s(o, "hotelId").equals(s(h, "hotelId")) && s(o, "roomId").equals(s(room, "roomId")) && (i(o, "status") == 0 || i(o, "status") == 20)
                        && s(o, "checkInDate").compareTo(day(0)) >= 0 && overlaps(o, in, nights)) left -= i(o, "numOfRooms");
        return left;
    }

    static boolean overlaps(JsonObject o, String in, int nights) {
        long a = parse(s(o, "checkInDate")), b = parse(s(o, "checkOutDate")), c = parse(in), e = c + nights * 86400000L;
        return a < e && c < b;
    }

    static JsonObject roomRow(JsonObject h, JsonObject room, String in, int nights) {
        JsonObject o = room.deepCopy();
        o.add("hotelId", h.get("hotelId"));
        o.addProperty("picUrl", img(s(room, "picUrl")));
        o.addProperty("price", price(d(room, "price")));
        o.addProperty("totalPrice", price(d(room, "price") * nights));
        o.addProperty("left", roomsLeft(h, room, in, nights));
        return o;
    }

    static Object book(Req r) {
        JsonObject u = r.needUser(), h = hotel(r.str("hotelId")), room = room(h, r.str("roomId"));
        String in = dateOf(r.str("checkInDate")), out = dateOf(r.str("checkOutDate"));
        int nights = nights(in, out), n = r.integer("numOfRooms", 1);
        if (in.compareTo(day(0)) < 0) throw new Fail("入住日期不能早于今天");
        if (r.str("contactName", "").isEmpty() || r.str("contactMobile", r.str("mobile", "")).isEmpty()) throw new Fail("请填写联系人");
        if (roomsLeft(h, room, in, nights) < n) throw new Fail("房间已满");
        JsonObject o = new JsonObject();
        String no = serial("H");
        o.addProperty("orderNo", no);
        o.addProperty("hotelOrderSn", no);
        o.add("hotelId", h.get("hotelId")); o.add("roomId", room.get("roomId"));
        o.add("hotelName", h.get("nameCn")); o.add("hotelAddress", h.get("addressCn"));
        o.addProperty("hotelImageUrl", img(s(h, "hotelUrl")));
        o.add("roomName", room.get("roomName"));
        o.add("longitude", h.get("longitude")); o.add("latitude", h.get("latitude"));
        o.addProperty("checkInDate", in); o.addProperty("checkOutDate", out); o.addProperty("nights", nights);
        o.addProperty("numOfRooms", n);
        o.addProperty("orderPrice", price(d(room, "price") * nights * n));
        o.addProperty("contactName", r.str("contactName"));
        o.addProperty("contactMobile", r.str("contactMobile", r.str("mobile")));
        o.add("guestNames", r.obj().get("guestNames"));
        o.addProperty("createTime", now());
        o.addProperty("deleted", false);
        hotelStatus(o, 0);
        State.of(u, "hotelOrders").add(o);
        return o;
    }

    static void hotelStatus(JsonObject o, int st) {
        o.addProperty("status", st);
        o.addProperty("statusText", st == 0 ? "待支付" : st == 20 ? "已确认" : st == 50 ? "已取消" : "已退订");
        o.addProperty("isDelete", st == 50 || st == 51);
        o.addProperty("isNotPayCancel", st == 0);
        o.addProperty("isPayCancel", st == 20);
    }

    static JsonObject hotelOrder(JsonObject u, String no) {
        for (JsonObject o : list(State.of(u, "hotelOrders")))
            if (!o.get("deleted").getAsBoolean() && (String.valueOf(no).equals(s(o, "orderNo")))) return o;
        throw new Fail("订单不存在");
    }

    /** An unpaid booking as the pay screen's order (api/shop/order/orderPayInfo): its room is the one good. */
    static JsonObject payInfo(JsonObject u, String no) {
        JsonObject h = hotelOrder(u, no), o = new JsonObject(), g = new JsonObject();
        g.add("picUrl", h.get("hotelImageUrl"));
        g.addProperty("goodsName", s(h, "hotelName") + " " + s(h, "roomName"));
        g.addProperty("scheduledDate", s(h, "checkInDate") + " - " + s(h, "checkOutDate"));
        g.addProperty("price", price(d(h, "orderPrice") / i(h, "numOfRooms")));
        g.add("number", h.get("numOfRooms"));
        o.add("goodsList", arr(List.of(g)));
        o.add("orderSn", h.get("orderNo"));
        o.add("actualPrice", h.get("orderPrice"));
        o.add("goodsPrice", h.get("orderPrice"));
        return o;
    }

    /** Refund of a paid booking: in full until the day before check-in, else the first night is kept. */
    static JsonObject refundQuote(JsonObject o) {
        double paid = d(o, "orderPrice"), fee = s(o, "checkInDate").compareTo(day(1)) > 0 ? 0 : paid / i(o, "nights");
        JsonObject q = new JsonObject();
        q.add("orderNo", o.get("orderNo"));
        q.addProperty("orderPrice", price(paid));
        q.addProperty("refundFee", price(fee));
        q.addProperty("refundAmount", price(paid - fee));
        return q;
    }
}
