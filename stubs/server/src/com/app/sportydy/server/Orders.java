/*
 * Stand-in backend: shop orders (api/shop/order/*, invoices): created from a cart checkout, then listed
 * by state, paid (through the wallet), cancelled, refunded, confirmed and deleted.
 * Status codes: 101 unpaid, 102 cancelled, 201 paid, 202 refund requested, 203 refunded, 401 completed.
 */
package com.app.sportydy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import static com.app.sportydy.server.SportyServer.*;

final class Orders {

    static void register() {
        for (String p : new String[]{"submit", "matchSubmit", "calendarSubmit", "travelSubmit"})
            route("api/shop/order/" + p, Orders::submit);
        route("api/shop/order/list", r -> {
            int type = r.integer("showType", r.integer("status", 0));
            List<JsonObject> l = filter(list(State.of(r.needUser(), "orders")), o -> !o.get("deleted").getAsBoolean() && shows(type, i(o, "orderStatus")));
            Collections.reverse(l);
            return paged(l, r.integer("page", 1), r.integer("limit", r.integer("size", 10)));
        });
        route("api/shop/order/detail", r -> order(r.needUser(), r.str("orderId")));
        route("api/shop/order/expressTrace", r -> {
            JsonObject o = order(r.needUser(), r.str("orderId")), data = new JsonObject();
            List<JsonObject> info = list(o.getAsJsonArray("events"));
            Collections.reverse(info);
            data.addProperty("shipperName", "平台配送");
            data.add("logisticCode", o.get("orderSn"));
            data.add("info", arr(info));
            return data;
        });
        route("api/shop/order/orderPayInfo", r -> {
            JsonObject u = r.needUser(), data = new JsonObject();
            JsonArray goods = new JsonArray(), sns = new JsonArray();
            double actual = 0, total = 0, coupon = 0;
            boolean match = false;
            JsonObject last = null;
            for (String id : r.str("orderIds", "").split(",")) {
                if (id.trim().isEmpty()) continue;
                JsonObject o = id.trim().startsWith("H") ? TravelRoutes.payInfo(u, id.trim()) : order(u, id.trim());
                last = o;
                o.getAsJsonArray("goodsList").forEach(goods::add);
                sns.add(o.get("orderSn"));
                actual += d(o, "actualPrice"); total += d(o, "goodsPrice"); coupon += d(o, "couponPrice");
                match |= i(o, "isMatch") == 1;
            }
            if (last == null) throw new Fail("订单不存在");
            data.add("orderGoods", goods);
            data.add("orderSns", sns);
            data.addProperty("totalActualPrice", money(actual));
            data.addProperty("totalGoodsPrice", price(total));
            data.addProperty("totalFreightPrice", price(0));
            data.addProperty("totalDiscountPrice", price(coupon));
            data.addProperty("totalVoucherPrice", price(coupon));
            data.addProperty("isMatch", match ? 1 : 0);
            if (last.has("consignee")) {
                JsonObject a = new JsonObject();
                a.add("consignee", last.get("consignee")); a.add("mobile", last.get("mobile")); a.add("address", last.get("address"));
                data.add("addressInfo", a);
                data.add("consigneeInfo", a);
            }
            if (last.has("contestant")) {
                JsonObject ext = new JsonObject(), wrap = new JsonObject();
                ext.add("contestant", last.get("contestant"));
                wrap.add("external", ext);
                data.add("contestantInfo", wrap);
            }
            return data;
        });
        route("api/shop/order/cancel", r -> {
            JsonObject u = r.needUser(), o = order(u, r.str("orderId"));
            need(o, 101);
            setStatus(o, 102);
            for (JsonObject uc : list(State.of(u, "coupons"))) if (s(o, "id").equals(s(uc, "orderId"))) { uc.addProperty("status", 0); uc.remove("orderId"); }
            return done();
        });
        route("api/shop/order/refund", r -> {
            JsonObject u = r.needUser(), o = order(u, r.str("orderId"));
            need(o, 201);
            setStatus(o, 202);
            UserRoutes.refund(u, d(o, "actualPrice"), "订单退款 " + s(o, "orderSn"));
            setStatus(o, 203);
            return done();
        });
        route("api/shop/order/refundUndo", r -> {
            JsonObject o = order(r.needUser(), r.str("orderId"));
            need(o, 202);
            setStatus(o, 201);
            return done();
        });
        route("api/shop/order/addRefundMsg", r -> {
            JsonObject o = order(r.needUser(), r.str("orderId"));
            o.addProperty("refundMessage", r.str("message", r.str("content")));
            event(o, "退款留言：" + s(o, "refundMessage"));
            return done();
        });
        route("api/shop/order/confirm", r -> {
            JsonObject o = order(r.needUser(), r.str("orderId"));
            need(o, 201);
            setStatus(o, 401);
            return done();
        });
        route("api/shop/order/delete", r -> {
            JsonObject o = order(r.needUser(), r.str("orderId"));
            int st = i(o, "orderStatus");
            if (st != 102 && st != 203 && st != 401) throw new Fail("当前订单不能删除");
            o.addProperty("deleted", true);
            return done();
        });
        route("api/shop/invoice/create", r -> {
            JsonObject u = r.needUser(), inv = r.obj().deepCopy();
            if (r.str("title", "").isEmpty()) throw new Fail("请填写发票抬头");
            JsonObject f = TravelRoutes.flightOrder(u, r.str("orderId", r.str("outOrderNo")));
            if (f == null) f = order(u, r.str("orderId"));
            if (f.has("invoice")) throw new Fail("该订单已开具发票");
            inv.addProperty("id", state.nextId());
            inv.addProperty("invoiceStatus", 10);
            inv.addProperty("addTime", now());
            inv.add("amount", f.has("payAmount") ? f.get("payAmount") : f.get("actualPrice"));
            State.of(u, "invoices").add(inv);
            f.add("invoice", inv);
            return inv;
        });
        route("api/shop/invoice/last", r -> {
            JsonArray all = State.of(r.needUser(), "invoices");
            return all.size() == 0 ? null : all.get(all.size() - 1);
        });
    }

    /** Order list tabs: 0 all, 1 unpaid, 2 paid (to use), 3 refunds, 4 completed. */
    static boolean shows(int type, int st) {
        switch (type) {
            case 1: return st == 101;
            case 2: return st == 201;
            case 3: return st == 202 || st == 203;
            case 4: return st == 401;
            default: return true;
        }
    }

    static void need(JsonObject o, int st) { if (i(o, "orderStatus") != st) throw new Fail("订单状态已变更：" + s(o, "orderStatusText")); }

    static JsonObject order(JsonObject u, String key) {
        for (JsonObject o : list(State.of(u, "orders")))
            if ((String.valueOf(key).equals(s(o, "id")) || String.valueOf(key).equals(s(o, "orderSn"))) && !o.get("deleted").getAsBoolean()) return o;
        throw new Fail("订单不存在");
    }

    static final String[][] TEXT = {{"101", "待付款"}, {"102", "已取消"}, {"201", "已付款"}, {"202", "退款中"}, {"203", "已退款"}, {"401", "已完成"}};

    static void setStatus(JsonObject o, int st) {
        String text = "";
        for (String[] t : TEXT) if (t[0].equals(String.valueOf(st))) text = t[1];
        o.addProperty("orderStatus", st);
        o.addProperty("orderStatusText", text);
        if (st == 201) o.addProperty("payTime", now());
        JsonObject h = new JsonObject();
        h.addProperty("cancel", st == 101);
        h.addProperty("pay", st == 101);
        h.addProperty("refund", st == 201);
        h.addProperty("confirm", st == 201);
        h.addProperty("refundUndo", st == 202);
        h.addProperty("delete", st == 102 || st == 203 || st == 401);
        o.add("handleOption", h);
        event(o, "订单" + text);
    }

    static void event(JsonObject o, String text) {
        JsonObject e = new JsonObject();
        e.addProperty("context", text);
        e.addProperty("time", now());
        State.of(o, "events").add(e);
    }

    static Object submit(Req r) {
        JsonObject u = r.needUser();
        String cartId = r.str("cartId", "0");
        JsonObject co = Carts.checkout(u, cartId, r.str("addressId"));
        List<JsonObject> items = Carts.items(u, cartId);
        JsonObject o = new JsonObject();
        o.addProperty("id", state.nextId());
        o.addProperty("orderSn", serial(""));
        o.addProperty("addTime", now());
        o.addProperty("message", r.str("message", ""));
        o.addProperty("deleted", false);
        o.add("goodsPrice", co.get("goodsTotalPrice"));
        o.add("couponPrice", co.get("couponPrice"));
        o.add("freightPrice", co.get("freightPrice"));
        o.add("actualPrice", co.get("actualPrice"));
        JsonObject first = items.get(0);
        o.add("detailType", first.get("detailType"));
        o.add("brandId", first.get("brandId"));
        JsonObject b = state.find("brands", "id", s(first, "brandId"));
        o.addProperty("brandName", b == null ? "" : s(b, "name"));
        JsonObject addr = co.get("checkedAddress").isJsonNull() ? null : co.getAsJsonObject("checkedAddress");
        if (addr != null) { o.add("consignee", addr.get("name")); o.add("mobile", addr.get("mobile")); o.add("address", addr.get("detailedAddress")); }
        String cid = r.str("contestantId");
        JsonObject contestant = cid == null ? null : State.findIn(State.of(u, "contestants"), "id", cid);
        boolean match = i(first, "detailType") == 2;
        if (match && contestant == null) throw new Fail("请填写参赛人信息");
        if (contestant != null) o.add("contestant", contestant.deepCopy());
        o.addProperty("isMatch", match ? 1 : 0);
        JsonArray goods = new JsonArray();
        for (JsonObject item : items) {
            JsonObject og = new JsonObject(), g = Carts.goods(item);
            for (String k : new String[]{"goodsId", "productId", "goodsName", "picUrl", "specifications", "detailType", "scheduledDate", "price", "number"}) og.add(k, item.get(k));
            og.addProperty("id", state.nextId());
            JsonObject line = new JsonObject();
            line.add("matchStartTime", item.get("matchStartTime"));
            line.add("cityName", g.get("city"));
            og.add("serviceLineData", line);
            goods.add(og);
            if (i(item, "ucId") != -1) {
                JsonObject uc = State.findIn(State.of(u, "coupons"), "id", s(item, "ucId"));
                uc.addProperty("status", 1);
                uc.add("orderId", o.get("id"));
            }
            Carts.cart(u).remove(item);
        }
        o.add("goodsList", goods);
        setStatus(o, 101);
        State.of(u, "orders").add(o);
        JsonObject data = new JsonObject();
        JsonArray ids = new JsonArray(), sns = new JsonArray();
        ids.add(s(o, "id"));
        sns.add(s(o, "orderSn"));
        data.add("orderIds", ids);
        data.add("orderSns", sns);
        data.add("payMoney", o.get("actualPrice"));
        return data;
    }

}
