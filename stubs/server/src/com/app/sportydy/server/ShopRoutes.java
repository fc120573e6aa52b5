/*
 * Stand-in backend: shop endpoints (api/shop/*): home, search, goods with specifications and day prices,
 * golf, categories, brands, topics, coupons, cart, checkout, orders, addresses, contestants, regions.
 */
package com.app.sportydy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.app.sportydy.server.SportyServer.*;

final class ShopRoutes {

    static void register() {
        route("api/shop/home/config", r -> {
            JsonObject cfg = state.seed.getAsJsonObject("homeConfig").deepCopy();
            for (String g : new String[]{"first", "second"}) for (JsonObject icon : list(cfg.getAsJsonArray(g))) icon.addProperty("url", img(s(icon, "url")));
            return as("result", cfg);
        });
        route("api/shop/home/adlist", r -> {
            int pos = r.integer("position", 1);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : state.all("banners")) if (i(b, "position") == pos) { b = b.deepCopy(); b.addProperty("url", img(s(b, "url"))); out.add(b); }
            return as("result", out);
        });
        route("api/shop/home/indexGoods", r -> cards(filter(goods(), g -> g.has("isHot") && g.get("isHot").getAsBoolean())));
        route("api/shop/home/hotlist", r -> as("result", page(cards(filter(goods(), g -> g.has("isHot") && g.get("isHot").getAsBoolean())), r.integer("page", 1), r.integer("limit", 15))));
        route("api/shop/home/recommendMatch", r -> {
            JsonObject group = new JsonObject();
            group.add("goods", arr(page(cards(filter(goods(), g -> i(g, "detailType") == 2)), r.integer("page", 1), r.integer("limit", 15))));
            return as("result", Collections.singletonList(group));
        });
        route("api/shop/home/search/recommendWords", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement w : state.table("recommendWords")) { JsonObject o = new JsonObject(); o.add("keyword", w); out.add(o); }
            return out;
        });
        route("api/shop/goods/searchRecommend", r -> {
            JsonObject o = new JsonObject();
            String[] keys = {"hotList", "travelList", "matchList"};
            for (String k : keys) o.add(k, new JsonArray());
            List<JsonObject> l = goods();
            // hot-search value: how often the goods was found or opened, plus a share of its sales
            sort(l, ShopRoutes::heat, "desc");
            for (JsonObject g : l) {
                int t = i(g, "detailType");
                String k = t == 3 ? "travelList" : t == 2 ? "matchList" : "hotList";
                JsonObject c = card(g);
                c.addProperty("recommendValue", heat(g).intValue());
                o.getAsJsonArray(k).add(c);
            }
            return o;
        });
        route("api/shop/goods/search", r -> {
            String kw = r.str("keyword");
            List<JsonObject> found = filter(goods(), g -> has(s(g, "name"), kw) || has(s(g, "keywords"), kw) || has(s(g, "brief"), kw));
            if (r.integer("page", 1) == 1 && kw != null && !kw.isEmpty()) for (JsonObject g : found) hit(g);
            return paged(cards(found), r.integer("page", 1), r.integer("limit", 10));
        });
        route("api/shop/goods/list", r -> {
            String kw = r.str("keyword"), cat = r.str("categoryId"), brand = r.str("brandId");
            List<JsonObject> l = filter(goods(), g -> has(s(g, "name"), kw)
                    && (cat == null || cat.equals(s(g, "categoryId")) || cat.equals(s(g, "category1Id")))
                    && (brand == null || brand.equals(s(g, "brandId"))));
            sortGoods(l, r.str("sort", ""), r.str("order", "asc"), r);
            return paged(cards(l), r.integer("page", 1), r.integer("limit", 10));
        });
        route("api/shop/goods/golfSearch", r -> {
            String kw = r.str("keyword"), city = r.str("city");
            List<JsonObject> l = filter(goods(), g -> i(g, "detailType") == 1 && (has(s(g, "name"), kw) || has(s(g, "address"), kw))
                    && (city == null || city.isEmpty() || has(s(g, "city"), city.replace("市", ""))));
            sortGoods(l, r.str("sort", "isHot"), r.str("order", "desc"), r);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject g : l) {
                JsonObject c = card(g);
                c.addProperty("address", s(g, "address"));
                c.addProperty("city", s(g, "city"));
                if (r.str("lon") != null && r.str("lat") != null)
                    c.addProperty("distance", String.format(Locale.ROOT, "%.1f", distance(g, r)));
                items.add(c);
            }
            return paged(items, r.integer("page", 1), r.integer("limit", 15));
        });
        route("api/shop/goods/golfCitys", r -> state.all("golfCities"));
        route("api/shop/goods/detail", r -> {
            JsonObject g = state.find("goods", "id", r.str("id"));
            if (g == null) throw new Fail("商品不存在");
            JsonObject u = r.user();
            if (u != null) footprint(u, g);
            hit(g);
            return detail(g, u);
        });
        route("api/shop/catalog/current", r -> {
            String id = r.str("id");
            JsonObject cur = state.find("categories", "id", id);
            if (cur == null) throw new Fail("分类不存在");
            JsonObject o = new JsonObject();
            o.add("currentCategory", cur);
            o.add("currentSubCategory", arr(filter(state.all("categories"), c -> id.equals(s(c, "pid")))));
            return o;
        });
        route("api/shop/brand/detail", r -> {
            JsonObject b = state.find("brands", "id", r.str("id"));
            if (b == null) throw new Fail("品牌不存在");
            b = b.deepCopy();
            b.addProperty("picUrl", img(s(b, "picUrl")));
            String id = s(b, "id");
            b.add("goodsList", arr(cards(filter(goods(), g -> id.equals(s(g, "brandId"))))));
            return b;
        });
        route("api/shop/topic/list", r -> page(topics(r.str("categoryId")), r.integer("page", 1), r.integer("limit", 15)));
        route("api/shop/topic/categorys", r -> {
            String type = r.str("topicType");
            return filter(state.all("topicCategories"), c -> type == null || type.equals(s(c, "topicType")));
        });
        route("api/shop/topicInformation/list", r -> {
            String cat = r.str("categoryId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : state.all("topicInfos"))
                if (cat == null || cat.isEmpty() || cat.equals(s(t, "categoryId"))) {
                    t = t.deepCopy();
                    t.addProperty("picUrl", img(s(t, "picUrl")));
                    l.add(t);
                }
            return page(l, r.integer("page", 1), r.integer("size", 10));
        });
        // events (welfare) are the home topics: the list and the detail page of one
        route("api/shop/welfare/list", r -> page(topics(null), r.integer("page", 1), r.integer("limit", 10)));
        route("api/shop/welfare/detail", r -> {
            JsonObject w = state.find("topics", "id", r.str("id"));
            if (w == null) throw new Fail("活动不存在");
            w = w.deepCopy();
            w.addProperty("picUrl", img(s(w, "picUrl")));
            return w;
        });
        route("api/shop/footprint/list", r -> {
            List<JsonObject> l = list(State.of(r.needUser(), "footprints"));
            Collections.reverse(l);
            return page(l, r.integer("page", 1), r.integer("size", 10));
        });
        route("api/shop/footprint/clean", r -> { r.needUser().add("footprints", new JsonArray()); return done(); });
        route("api/shop/region/list", r -> {
            String pid = r.str("pid", "0");
            return filter(state.all("regions"), g -> pid.equals(s(g, "pid")));
        });
        Carts.register();
        Orders.register();
        route("api/shop/userCoupon/getUserCouponList", r -> {
            JsonObject u = r.needUser();
            return page(coupons(u, r.integer("canUse", 1) == 1), r.integer("page", 1), r.integer("limit", 15));
        });
        route("api/shop/userCoupon/getCouponGoodsList", r -> {
            JsonObject uc = State.findIn(State.of(r.needUser(), "coupons"), "id", r.str("ucId"));
            if (uc == null) throw new Fail("优惠券不存在");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : goods()) if (applies(uc, g)) l.add(card(g));
            return l;
        });
        route("api/shop/address/list", r -> list(State.of(r.needUser(), "addresses")));
        route("api/shop/address/save", r -> {
            JsonObject u = r.needUser(), body = r.obj();
            if (r.str("name", "").isEmpty() || r.str("mobile", r.str("tel", "")).isEmpty() || r.str("detailedAddress", r.str("addressDetail", "")).isEmpty())
                throw new Fail("请填写收货人、手机号和详细地址");
            JsonArray all = State.of(u, "addresses");
            JsonObject a = State.findIn(all, "id", r.str("id"));
            if (a == null || r.integer("id", 0) == 0) { a = new JsonObject(); a.addProperty("id", state.nextId()); all.add(a); }
            for (Map.Entry<String, JsonElement> e : body.entrySet()) if (!e.getKey().equals("id") && !e.getValue().isJsonNull()) a.add(e.getKey(), e.getValue());
            if (!a.has("mobile")) a.add("mobile", a.get("tel"));
            if (r.str("addressDetail") != null) {
                String province = r.str("province", ""), city = r.str("city", "");
                a.addProperty("detailedAddress", province + (city.equals(province) ? "" : city) + r.str("county", "") + r.str("addressDetail"));
            }
            String def = r.str("isDefault", "false");
            if (def.equals("true") || def.equals("1") || all.size() == 1) for (JsonObject o : list(all)) o.addProperty("isDefault", o == a);
            else a.addProperty("isDefault", false);
            return as("dataString", s(a, "id"));
        });
        route("api/shop/address/delete", r -> {
            JsonArray all = State.of(r.needUser(), "addresses");
            JsonObject a = State.findIn(all, "id", r.str("id"));
            if (a == null) throw new Fail("地址不存在");
            all.remove(a);
            return done();
        });
        route("api/shop/contestant/add", r -> as("data", saveContestant(r, null)));
        route("api/shop/contestant/update", r -> {
            JsonObject c = State.findIn(State.of(r.needUser(), "contestants"), "id", r.str("id"));
            if (c == null) throw new Fail("参赛人不存在");
            return as("data", saveContestant(r, c));
        });
        route("api/shop/contestant/default", r -> {
            JsonObject def = null;
            for (JsonObject c : list(State.of(r.needUser(), "contestants"))) if (def == null || i(c, "isDefault") == 1) def = c;
            return as("data", def);
        });
    }

    /** Home event topics of a category (all when null), with absolute picture URLs. */
    static List<JsonObject> topics(String cat) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : state.all("topics"))
            if (cat == null || cat.equals(s(t, "categoryId"))) { t = t.deepCopy(); t.addProperty("picUrl", img(s(t, "picUrl"))); l.add(t); }
        return l;
    }

    static String nz(String v) { return v == null ? "" : v; }

    static int saveContestant(Req r, JsonObject c) {
        JsonObject u = r.needUser();
        if (r.str("name", "").isEmpty() || r.str("identityNo", "").isEmpty()) throw new Fail("请填写姓名和证件号");
        JsonArray all = State.of(u, "contestants");
        if (c == null) { c = new JsonObject(); c.addProperty("id", state.nextId()); all.add(c); }
        for (Map.Entry<String, JsonElement> e : r.obj().entrySet()) if (!e.getKey().equals("id")) c.add(e.getKey(), e.getValue());
        for (String k : new String[]{"provinceId", "cityId", "areaId"}) {
            JsonObject reg = state.find("regions", "id", s(c, k));
            if (reg != null) c.addProperty(k.replace("Id", "Name"), s(reg, "name"));
        }
        if (i(c, "isDefault") == 1) for (JsonObject o : list(all)) if (o != c) o.addProperty("isDefault", 0);
        return i(c, "id");
    }

    static List<JsonObject> goods() { return state.all("goods"); }

    static void hit(JsonObject g) { g.addProperty("hits", i(g, "hits") + 1); }

    static Double heat(JsonObject g) { return (double) (i(g, "hits") + i(g, "sales") / 100); }

    static double distance(JsonObject g, Req r) {
        return km(r.number("lon", 0), r.number("lat", 0), d(g, "lon"), d(g, "lat"));
    }

    /** Sorts goods by "price", "distance" (from the request's lon/lat), "sales", "isHot" or leaves seed order. */
    static void sortGoods(List<JsonObject> l, String sort, String order, Req r) {
        if (sort.equals("price")) sort(l, g -> d(g, "retailPrice"), order);
        else if (sort.equals("distance") && r.str("lon") != null) sort(l, g -> distance(g, r), order);
        else if (sort.equals("sales")) sort(l, g -> d(g, "sales"), order);
        else if (sort.equals("isHot")) sort(l, g -> (g.has("isHot") && g.get("isHot").getAsBoolean() ? 1 : 0) * 1e6 + d(g, "sales"), order);
    }

    /** Match dates are seeded as day offsets from today, so the sign-up state follows the calendar. */
    static void matchDates(JsonObject g, JsonObject into) {
        if (!g.has("applyStartDays")) return;
        int start = i(g, "applyStartDays"), end = i(g, "applyEndDays"), match = i(g, "matchDays");
        into.addProperty("applyStartDate", day(start));
        into.addProperty("applyEndDate", day(end));
        into.addProperty("matchStartTime", day(match) + " 08:00");
        into.addProperty("matchStatus", start > 0 ? "1" : end >= 0 ? "2" : match >= 0 ? "3" : "4");
        into.addProperty("applyEndDiffDay", Math.max(end, 0));
    }

    /** A goods list row (ProductDataBean). */
    static JsonObject card(JsonObject g) {
        JsonObject c = new JsonObject();
        c.add("id", g.get("id"));
        c.add("goodsId", g.get("id"));
        c.add("detailType", g.get("detailType"));
        c.add("name", g.get("name"));
        c.add("brief", g.get("brief"));
        JsonObject b = state.find("brands", "id", s(g, "brandId"));
        c.add("brandId", g.get("brandId"));
        c.addProperty("brandName", b == null ? null : s(b, "name"));
        c.addProperty("picUrl", imgJson(s(g, "pic")));
        c.add("retailPrice", g.get("retailPrice"));
        c.add("memberPrice", g.get("memberPrice"));
        c.add("sales", g.get("sales"));
        c.addProperty("updateTime", day(-1) + " 10:00:00");
        matchDates(g, c);
        return c;
    }

    static List<JsonObject> cards(List<JsonObject> l) { List<JsonObject> o = new ArrayList<>(); for (JsonObject g : l) o.add(card(g)); return o; }

    /** Price of one product of a goods on a day: the seed's base price, plus weekendRise on Saturdays and Sundays. */
    static double dayPrice(JsonObject g, JsonObject p, String day, String field) {
        double base = d(p, field);
        if (day == null || !g.has("weekendRise")) return base;
        Calendar c = Calendar.getInstance();
        try { c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day)); } catch (ParseException e) { return base; }
        int w = c.get(Calendar.DAY_OF_WEEK);
        return w == Calendar.SATURDAY || w == Calendar.SUNDAY ? base + d(g, "weekendRise") : base;
    }

    static JsonObject detail(JsonObject g, JsonObject u) {
        JsonObject data = new JsonObject(), info = new JsonObject();
        for (String k : new String[]{"id", "name", "brief", "address", "lon", "lat", "retailPrice", "memberPrice", "sales", "unit", "category1Id", "isScheduleDate"})
            info.add(k, g.get(k));
        info.addProperty("picUrl", img(s(g, "pic")));
        info.addProperty("shareUrl", root() + "h5/goodInfo?id=" + s(g, "id"));
        JsonArray gallery = new JsonArray(), gallerys = new JsonArray(), html = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("gallery")) {
            gallery.add(img(e.getAsString()));
            JsonObject im = new JsonObject();
            im.addProperty("url", img(e.getAsString())); im.addProperty("w", 750); im.addProperty("h", 500);
            gallerys.add(im);
            JsonObject ad = im.deepCopy();
            ad.remove("url"); ad.addProperty("type", "IMG"); ad.addProperty("value", img(e.getAsString()));
            html.add(ad);
        }
        JsonObject text = new JsonObject();
        text.addProperty("type", "TEXT"); text.addProperty("value", "<p>" + s(g, "brief") + "</p>"); text.addProperty("w", 0); text.addProperty("h", 0);
        html.add(text);
        info.add("gallery", gallery);
        info.add("gallerys", gallerys);
        info.add("androidDetail", html);
        matchDates(g, info);
        data.add("info", info);
        JsonArray products = new JsonArray();
        for (JsonObject p : list(g.getAsJsonArray("productList"))) {
            p = p.deepCopy();
            p.add("goodsId", g.get("id"));
            p.addProperty("url", img(s(g, "pic")));
            products.add(p);
        }
        data.add("productList", products);
        data.add("specificationList", g.get("specificationList"));
        data.add("attribute", g.has("attribute") ? g.get("attribute") : new JsonArray());
        data.add("clauseList", g.has("clauseList") ? g.get("clauseList") : new JsonArray());
        JsonObject b = state.find("brands", "id", s(g, "brandId"));
        if (b != null) {
            b = b.deepCopy(); b.addProperty("picUrl", img(s(b, "picUrl")));
            if (!s(b, "customerServiceUrl").isEmpty()) b.addProperty("customerServiceUrl", img(s(b, "customerServiceUrl")));
            data.add("brand", b);
        }
        if (g.has("days")) {
            int days = i(g, "days");
            JsonObject byDate = new JsonObject(), byProduct = new JsonObject(), dates = new JsonObject(), prods = new JsonObject();
            for (int k = 0; k < days; k++) {
                String dy = day(k);
                JsonObject entry = new JsonObject();
                JsonArray rows = new JsonArray();
                double minM = Double.MAX_VALUE, minR = Double.MAX_VALUE;
                for (JsonObject p : list(g.getAsJsonArray("productList"))) {
                    JsonObject row = new JsonObject();
                    row.add("productId", p.get("id"));
                    double rp = dayPrice(g, p, dy, "price"), mp = dayPrice(g, p, dy, "memberPrice");
                    row.addProperty("retailPrice", price(rp));
                    row.addProperty("memberPrice", price(mp));
                    row.addProperty("buyLimit", p.has("buyLimit") ? i(p, "buyLimit") : 1);
                    row.addProperty("number", i(p, "stock") - sold(p, dy));
                    row.addProperty("day", dy);
                    rows.add(row);
                    minM = Math.min(minM, mp); minR = Math.min(minR, rp);
                    if (!prods.has(s(p, "id"))) prods.add(s(p, "id"), new JsonArray());
                    prods.getAsJsonArray(s(p, "id")).add(row);
                }
                entry.addProperty("minMemberPrice", price(minM));
                entry.addProperty("minRetailPrice", price(minR));
                entry.add("list", rows);
                dates.add(dy, entry);
            }
            for (JsonObject cal : new JsonObject[]{byDate, byProduct}) {
                cal.addProperty("startDay", day(0));
                cal.addProperty("endDay", day(days - 1));
            }
            byDate.add("data", dates);
            byProduct.add("data", prods);
            data.add("calendarForDate", byDate);
            data.add("calendarForProduct", byProduct);
        }
        return data;
    }

    /** Units of a product booked for a day by paid or unpaid orders of all users. */
    static int sold(JsonObject p, String day) {
        int n = 0;
        for (JsonObject u : state.all("users"))
            for (JsonObject o : list(State.of(u, "orders")))
                if (i(o, "orderStatus") != 102)
                    for (JsonObject og : list(o.getAsJsonArray("goodsList")))
                        if (s(p, "id").equals(s(og, "productId")) && nz(s(og, "scheduledDate")).startsWith(day)) n += i(og, "number");
        return n;
    }

    static void footprint(JsonObject u, JsonObject g) {
        JsonArray fp = State.of(u, "footprints");
        JsonObject old = State.findIn(fp, "goodsId", s(g, "id"));
        if (old != null) fp.remove(old);
        JsonObject c = card(g);
        c.addProperty("addTime", now());
        c.remove("id");
        c.addProperty("id", state.nextId());
        fp.add(c);
    }

    /** The user's coupons, usable (unused and not expired) or not, with their state text. */
    static List<JsonObject> coupons(JsonObject u, boolean usable) {
        List<JsonObject> out = new ArrayList<>();
        String today = day(0);
        for (JsonObject uc : list(State.of(u, "coupons"))) {
            boolean expired = s(uc, "endTime").compareTo(today) < 0, used = i(uc, "status") == 1;
            uc.addProperty("reason", used ? "已使用" : expired ? "已过期" : null);
            if (usable == (!used && !expired)) out.add(uc);
        }
        return out;
    }

    /** Whether a user coupon applies to a goods (no goods list = all goods; else listed ids or category). */
    static boolean applies(JsonObject uc, JsonObject g) {
        JsonArray ids = uc.getAsJsonArray("goodsIds");
        if (ids == null || ids.size() == 0) return true;
        for (JsonElement e : ids) if (e.getAsString().equals(s(g, "id")) || e.getAsString().equals(s(g, "category1Id"))) return true;
        return false;
    }

    static UserRoutes.Payable payable(JsonObject u, String key) {
        for (JsonObject o : list(State.of(u, "orders")))
            if ((key.equals(s(o, "id")) || key.equals(s(o, "orderSn"))) && i(o, "orderStatus") == 101)
                return new UserRoutes.Payable(d(o, "actualPrice"), () -> Orders.setStatus(o, 201));
        return null;
    }

    static Map<String, Object> map() { return new LinkedHashMap<>(); }
}
