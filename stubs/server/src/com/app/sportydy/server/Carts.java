/*
 * Stand-in backend: the shopping cart (api/shop/cart/*): add, fast add (buy now), change, delete,
 * check, per-goods coupons and the checkout totals that orders are built from.
 */
package com.app.sportydy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.app.sportydy.server.SportyServer.*;

final class Carts {

    static void register() {
        route("api/shop/cart/add", r -> { add(r, false); return done(); });
        route("api/shop/cart/fastadd", r -> as("dataString", s(add(r, true), "id")));
        route("api/shop/cart/index", r -> index(r.needUser()));
        route("api/shop/cart/update", r -> {
            JsonObject u = r.needUser(), item = selected(u, r).get(0);
            int n = r.integer("number", 1);
            if (n < 1) throw new Fail("数量不能小于1");
            checkStock(item, n);
            item.addProperty("number", n);
            return index(u);
        });
        route("api/shop/cart/delete", r -> {
            JsonObject u = r.needUser();
            for (JsonObject item : selected(u, r)) cart(u).remove(item);
            return index(u);
        });
        route("api/shop/cart/checked", r -> {
            JsonObject u = r.needUser();
            String v = r.str("isChecked", "1");
            boolean on = v.equals("1") || v.equals("true");
            for (JsonObject item : selected(u, r)) item.addProperty("isChecked", on);
            return index(u);
        });
        route("api/shop/cart/checkout", r -> checkout(r.needUser(), r.str("cartId", "0"), r.str("addressId")));
        route("api/shop/cart/setGoodsCoupon", r -> {
            JsonObject u = r.needUser(), item = State.findIn(cart(u), "id", r.str("cartId"));
            if (item == null) throw new Fail("购物车商品不存在");
            int uc = r.integer("ucId", -1);
            if (uc != -1) {
                JsonObject c = State.findIn(State.of(u, "coupons"), "id", uc);
                if (c == null || !ShopRoutes.coupons(u, true).contains(c) || !ShopRoutes.applies(c, goods(item))
                        || d(c, "minMoney") > subtotal(item)) throw new Fail("该优惠券不可用");
                for (JsonObject other : list(cart(u))) if (i(other, "ucId") == uc) other.addProperty("ucId", -1);
            }
            item.addProperty("ucId", uc);
            return checkout(u, r.str("sourceCardId", "0"), null);
        });
    }

    static JsonArray cart(JsonObject u) { return State.of(u, "cart"); }

    static JsonObject goods(JsonObject item) { return state.find("goods", "id", s(item, "goodsId")); }

    static double subtotal(JsonObject item) { return Double.parseDouble(s(item, "price")) * i(item, "number"); }

    /** Items named by the request: ids / cartIds / productIds lists, or a single id. */
    static List<JsonObject> selected(JsonObject u, Req r) {
        Set<String> ids = new HashSet<>(), products = new HashSet<>();
        for (String k : new String[]{"ids", "cartIds"}) collect(r.obj().get(k), ids);
        collect(r.obj().get("productIds"), products);
        if (r.str("id") != null) ids.add(r.str("id"));
        if (ids.isEmpty() && products.isEmpty() && r.str("productId") != null) products.add(r.str("productId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : list(cart(u)))
            if (ids.contains(s(item, "id")) || products.contains(s(item, "productId"))) out.add(item);
        if (out.isEmpty()) throw new Fail("请选择商品");
        return out;
    }

    static void collect(JsonElement e, Set<String> into) {
        if (e == null || e.isJsonNull()) return;
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) into.add(x.getAsString());
        else for (String x : e.getAsString().split(",")) into.add(x.trim());
    }

    static void checkStock(JsonObject item, int n) {
        JsonObject g = goods(item), p = product(g, s(item, "productId"));
        int least = p.has("buyLimit") ? i(p, "buyLimit") : 1;
        if (n < least) throw new Fail("至少预订" + least + "份");
        String dayKey = s(item, "scheduledDate") == null ? null : s(item, "scheduledDate").substring(0, Math.min(10, s(item, "scheduledDate").length()));
        if (p.has("stock") && n > i(p, "stock") - (dayKey == null ? 0 : ShopRoutes.sold(p, dayKey))) throw new Fail("库存不足");
    }

    static JsonObject product(JsonObject g, String productId) {
        if (g == null) throw new Fail("商品不存在");
        for (JsonObject p : list(g.getAsJsonArray("productList"))) if (s(p, "id").equals(productId)) return p;
        throw new Fail("规格不存在");
    }

    static JsonObject add(Req r, boolean fast) {
        JsonObject u = r.needUser(), g = state.find("goods", "id", r.str("goodsId"));
        JsonObject p = product(g, r.str("productId"));
        String date = r.str("scheduledDate");
        int n = r.integer("number", 1);
        if (n < 1) throw new Fail("数量不能小于1");
        JsonObject info = new JsonObject();
        ShopRoutes.matchDates(g, info);
        if (info.has("matchStatus") && !"2".equals(s(info, "matchStatus"))) throw new Fail("不在报名时间内");
        if (g.has("days") && (date == null || date.isEmpty())) throw new Fail("请选择日期");
        if (g.has("days") && (date.substring(0, 10).compareTo(day(0)) < 0 || date.substring(0, 10).compareTo(day(i(g, "days") - 1)) > 0))
            throw new Fail("该日期不可预订");
        JsonObject item = null;
        if (!fast) for (JsonObject c : list(cart(u)))
            if (!c.get("fast").getAsBoolean() && s(c, "productId").equals(s(p, "id")) && String.valueOf(date).equals(String.valueOf(s(c, "scheduledDate")))) item = c;
        if (item == null) {
            item = new JsonObject();
            item.addProperty("id", state.nextId());
            item.add("goodsId", g.get("id"));
            item.add("productId", p.get("id"));
            item.add("goodsName", g.get("name"));
            item.addProperty("picUrl", imgJson(s(g, "pic")));
            item.add("detailType", g.get("detailType"));
            item.add("brandId", g.get("brandId"));
            item.addProperty("scheduledDate", date);
            String day = date == null ? null : date.substring(0, Math.min(10, date.length()));
            boolean member = u.has("isMember") && u.get("isMember").getAsBoolean();
            item.addProperty("price", price(ShopRoutes.dayPrice(g, p, day, member ? "memberPrice" : "price")));
            JsonArray specs = new JsonArray();
            JsonArray names = g.getAsJsonArray("specificationList");
            int k = 0;
            for (JsonElement v : p.getAsJsonArray("specifications")) {
                JsonObject sp = new JsonObject();
                sp.addProperty("specification", names != null && k < names.size() ? s(names.get(k).getAsJsonObject(), "name") : "规格");
                sp.add("value", v);
                specs.add(sp);
                k++;
            }
            item.add("specifications", specs);
            item.addProperty("isChecked", true);
            item.addProperty("isOnSale", 1);
            item.addProperty("fast", fast);
            item.addProperty("ucId", -1);
            item.addProperty("number", 0);
            if (info.has("matchStartTime")) item.add("matchStartTime", info.get("matchStartTime"));
            else if (date != null) item.addProperty("matchStartTime", date);
            cart(u).add(item);
        }
        int total = i(item, "number") + n;
        try { checkStock(item, total); } catch (Fail f) { if (i(item, "number") == 0) cart(u).remove(item); throw f; }
        item.addProperty("number", total);
        return item;
    }

    /** Cart items grouped by brand (seed brand order), with the totals. */
    static JsonObject grouped(List<JsonObject> items) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject item : items) {
            String bid = s(item, "brandId");
            JsonObject grp = groups.get(bid);
            if (grp == null) {
                JsonObject b = state.find("brands", "id", bid);
                grp = new JsonObject();
                grp.addProperty("brandId", bid);
                grp.addProperty("brandName", b == null ? "" : s(b, "name"));
                grp.addProperty("brandPicUrl", b == null ? null : img(s(b, "picUrl")));
                grp.add("cartList", new JsonArray());
                groups.put(bid, grp);
            }
            grp.getAsJsonArray("cartList").add(item);
        }
        JsonObject o = new JsonObject();
        o.add("brandCartgoods", arr(new ArrayList<>(groups.values())));
        return o;
    }

    static JsonObject index(JsonObject u) {
        List<JsonObject> items = filter(list(cart(u)), c -> !c.get("fast").getAsBoolean());
        JsonObject o = grouped(items), total = new JsonObject();
        int count = 0, checkedCount = 0;
        double amount = 0, checkedAmount = 0;
        for (JsonObject c : items) {
            count += i(c, "number"); amount += subtotal(c);
            if (c.get("isChecked").getAsBoolean()) { checkedCount += i(c, "number"); checkedAmount += subtotal(c); }
        }
        total.addProperty("goodsCount", count);
        total.addProperty("checkedGoodsCount", checkedCount);
        total.addProperty("goodsAmount", price(amount));
        total.addProperty("checkedGoodsAmount", price(checkedAmount));
        o.add("cartTotal", total);
        return o;
    }

    /** The items a checkout covers: one cart item by id, or (cartId 0) every checked regular item. */
    static List<JsonObject> items(JsonObject u, String cartId) {
        List<JsonObject> l = "0".equals(cartId) || cartId == null || cartId.isEmpty()
                ? filter(list(cart(u)), c -> !c.get("fast").getAsBoolean() && c.get("isChecked").getAsBoolean())
                : filter(list(cart(u)), c -> cartId.equals(s(c, "id")));
        if (l.isEmpty()) throw new Fail("请选择要结算的商品");
        return l;
    }

    /** Totals of a checkout: goods total, coupon discounts (each coupon once, minimum spend met), actual price. */
    static JsonObject checkout(JsonObject u, String cartId, String addressId) {
        List<JsonObject> items = items(u, cartId);
        List<JsonObject> usable = ShopRoutes.coupons(u, true);
        double goodsTotal = 0, couponTotal = 0;
        for (JsonObject item : items) {
            double sub = subtotal(item);
            goodsTotal += sub;
            JsonArray cs = new JsonArray();
            for (JsonObject uc : usable) {
                if (!ShopRoutes.applies(uc, goods(item))) continue;
                JsonObject c = new JsonObject();
                for (String k : new String[]{"name", "discount", "minMoney", "startTime", "endTime", "couponNo"}) c.add(k, uc.get(k));
                c.add("ucId", uc.get("id"));
                c.add("id", uc.get("id"));
                boolean takenElsewhere = false;
                for (JsonObject other : list(cart(u))) if (other != item && i(other, "ucId") == i(uc, "id")) takenElsewhere = true;
                boolean can = sub >= d(uc, "minMoney") && !takenElsewhere;
                c.addProperty("canUse", can ? 1 : 0);
                c.addProperty("reason", can ? null : takenElsewhere ? "已用于其他商品" : "未满" + s(uc, "minMoney") + "元");
                c.addProperty("itemType", can ? 1 : 2);
                boolean sel = can && i(item, "ucId") == i(uc, "id");
                c.addProperty("isSelect", sel ? 1 : 0);
                if (sel) couponTotal += Math.min(d(uc, "discount"), sub);
                cs.add(c);
            }
            item.add("coupons", cs);
        }
        JsonObject o = grouped(items);
        o.addProperty("goodsTotalPrice", price(goodsTotal));
        o.addProperty("couponPrice", price(couponTotal));
        o.addProperty("freightPrice", price(0));
        o.addProperty("orderTotalPrice", price(goodsTotal));
        o.addProperty("actualPrice", price(Math.max(0, goodsTotal - couponTotal)));
        JsonObject addr = null;
        for (JsonObject a : list(State.of(u, "addresses")))
            if (addressId != null ? addressId.equals(s(a, "id")) : a.has("isDefault") && a.get("isDefault").getAsBoolean()) addr = a;
        o.add("checkedAddress", addr);
        o.addProperty("addressId", addr == null ? 0 : i(addr, "id"));
        return o;
    }
}
