/*
 * Stand-in backend: user, session, wallet and payment endpoints (api/user/*, api/pay/*, version check,
 * order counts). Wallet payment checks the pay password and the balance; Alipay/WeChat answer unpaid.
 */
package com.app.sportydy.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static com.app.sportydy.server.SportyServer.*;

final class UserRoutes {

    /** Something a payment can settle: its amount due and what paying / refunding it does. */
    static final class Payable {
        final double amount; final Runnable paid;
        Payable(double amount, Runnable paid) { this.amount = amount; this.paid = paid; }
    }

    static void register() {
        route("api/user/send_login_sms", r -> { sendCode(r.str("mobile")); return done(); });
        route("api/user/useraccount/sms", r -> { sendCode(r.str("mobile")); return done(); });
        route("api/user/mobile_login", r -> {
            String mobile = r.str("mobile"), code = r.str("code");
            if (code == null || !code.equals(state.smsCodes.get(mobile))) throw new Fail("验证码错误");
            state.smsCodes.remove(mobile);
            JsonObject u = state.find("users", "mobile", mobile);
            if (u == null) {
                u = new JsonObject();
                u.addProperty("userId", state.nextId());
                u.addProperty("mobile", mobile);
                u.addProperty("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
                u.addProperty("remainAmount", 0);
                state.table("users").add(u);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            state.sessions.put(token, u);
            return loginInfo(u, token);
        });
        route("api/user/token_login", r -> {
            JsonObject u = state.sessions.get(r.str("token"));
            if (u == null) throw new Fail(501, "登录已失效");
            return loginInfo(u, r.str("token"));
        });
        route("api/user/userinfo/select", r -> userInfo(r.needUser()));
        route("api/user/userinfo/update", r -> {
            JsonObject u = r.needUser();
            for (String k : new String[]{"nickname", "avatar", "gender", "birthday", "email"})
                if (r.str(k) != null) u.addProperty(k, r.str(k));
            return done();
        });
        route("api/user/useraccount/updatepwd", r -> {
            JsonObject u = r.needUser();
            String code = r.str("code"), pwd = r.str("password", r.str("payPassword"));
            if (code == null || !code.equals(state.smsCodes.get(s(u, "mobile")))) throw new Fail("验证码错误");
            if (pwd == null || !pwd.matches("\\d{6}")) throw new Fail("支付密码须为6位数字");
            state.smsCodes.remove(s(u, "mobile"));
            u.addProperty("payPassword", pwd);
            return done();
        });
        route("api/pay/user/account", r -> {
            JsonObject u = r.needUser(), o = new JsonObject();
            o.addProperty("isSet", s(u, "payPassword") != null);
            o.addProperty("remainAmount", money(d(u, "remainAmount")));
            return o;
        });
        route("api/pay/user/record", r -> {
            List<JsonObject> bills = list(State.of(r.needUser(), "bills"));
            Collections.reverse(bills);
            return paged(bills, r.integer("page", 1), r.integer("limit", r.integer("size", 20)));
        });
        route("api/pay/mobile/createOrder", UserRoutes::pay);
        route("api/shop/version/check", r -> {
            JsonObject set = state.setting(), o = new JsonObject();
            String latest = s(set, "latestVersion");
            o.addProperty("isUpdate", compare(latest, r.str("versionNo", "0")) > 0 ? 1 : 0);
            o.addProperty("versionNo", latest);
            o.addProperty("versionUrl", root() + s(set, "versionUrl"));
            o.addProperty("isForcedUpdate", set.get("isForcedUpdate").getAsBoolean());
            o.addProperty("content", s(set, "updateContent"));
            return o;
        });
        route("api/shop/order/getUserOrderNum", r -> {
            JsonObject u = r.needUser(), o = new JsonObject();
            int[] n = new int[5];
            for (JsonObject ord : list(State.of(u, "orders"))) {
                int st = i(ord, "orderStatus");
                if (st == 101) n[0]++; else if (st == 201) n[1]++; else if (st == 301) n[2]++; else if (st == 202) n[3]++;
            }
            List<JsonObject> flights = TravelRoutes.flightOrders(u);
            for (JsonObject f : flights) if (i(f, "orderStatus") == 10) n[4]++;
            o.addProperty("unpaid", n[0]); o.addProperty("unship", n[1]); o.addProperty("unrecv", n[2]);
            o.addProperty("refund", n[3]); o.addProperty("flightUnpaid", n[4]);
            // orders per category, as the me tab shows them (golf bookings count as shopping)
            int[] byType = new int[4];
            for (JsonObject ord : list(State.of(u, "orders"))) if (!ord.get("deleted").getAsBoolean()) byType[i(ord, "detailType") == 1 ? 0 : i(ord, "detailType")]++;
            o.addProperty("shopping", byType[0]); o.addProperty("match", byType[2]); o.addProperty("travel", byType[3]);
            o.addProperty("ticket", flights.size());
            o.addProperty("hotel", filter(list(State.of(u, "hotelOrders")), h -> !h.get("deleted").getAsBoolean()).size());
            return o;
        });
    }

    static void sendCode(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        state.smsCodes.put(mobile, code);
        System.out.println("[server] SMS code for " + mobile + ": " + code);
    }

    static JsonObject loginInfo(JsonObject u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        for (String k : new String[]{"userId", "mobile", "nickname"}) o.add(k, u.get(k));
        o.addProperty("avatar", img(s(u, "avatar")));
        o.addProperty("isMember", u.has("isMember") && u.get("isMember").getAsBoolean());
        return o;
    }

    static JsonObject userInfo(JsonObject u) {
        JsonObject o = loginInfo(u, null);
        o.remove("token");
        for (String k : new String[]{"gender", "birthday", "level", "levelName"}) o.add(k, u.get(k));
        o.addProperty("remainAmount", money(d(u, "remainAmount")));
        o.addProperty("couponCount", ShopRoutes.coupons(u, true).size());
        return o;
    }

    /** Adds a wallet flow record: flowType 1 = income (refund), 2 = expense. */
    static void bill(JsonObject u, int flowType, double amount, String remark) {
        JsonObject b = new JsonObject();
        b.addProperty("id", state.nextId());
        b.addProperty("createTime", System.currentTimeMillis());
        b.addProperty("flowType", flowType);
        b.addProperty("amount", price(amount));
        b.addProperty("remark", remark);
        State.of(u, "bills").add(b);
    }

    /** Puts money back on the wallet (refunds of wallet-paid orders). */
    static void refund(JsonObject u, double amount, String remark) {
        u.addProperty("remainAmount", money(d(u, "remainAmount") + amount));
        bill(u, 1, amount, remark);
    }

    static Object pay(Req r) {
        JsonObject u = r.needUser();
        String method = r.str("method", "").toLowerCase();
        List<Payable> due = new ArrayList<>();
        for (String key : r.str("orderIds", "").split(",")) {
            if (key.trim().isEmpty()) continue;
            Payable p = ShopRoutes.payable(u, key.trim());
            if (p == null) p = TravelRoutes.payable(u, key.trim());
            if (p == null) throw new Fail("订单不存在或已支付: " + key);
            due.add(p);
        }
        if (due.isEmpty()) throw new Fail("没有要支付的订单");
        double total = 0;
        for (Payable p : due) total += p.amount;
        total = money(total);
        JsonObject o = new JsonObject();
        o.addProperty("method", method);
        o.addProperty("amount", price(total));
        if (!method.contains("wallet") && !method.contains("balance")) {
            // Alipay / WeChat are billing services: the stand-in leaves the order unpaid.
            o.addProperty("payStatus", 0);
            o.addProperty("orderInfo", "");
            return o;
        }
        if (s(u, "payPassword") == null) throw new Fail(2, "请先设置支付密码");
        if (!s(u, "payPassword").equals(r.str("password"))) throw new Fail(3, "支付密码错误");
        if (d(u, "remainAmount") + 1e-9 < total) throw new Fail(4, "余额不足");
        u.addProperty("remainAmount", money(d(u, "remainAmount") - total));
        bill(u, 2, total, "订单支付 " + r.str("orderIds"));
        for (Payable p : due) p.paid.run();
        o.addProperty("payStatus", 1);
        o.addProperty("remainAmount", money(d(u, "remainAmount")));
        return o;
    }

    /** Compares dotted version numbers ("1.2.7" < "1.3.0"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? Integer.parseInt(x[k].replaceAll("\\D", "0")) : 0;
            int q = k < y.length ? Integer.parseInt(y[k].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
