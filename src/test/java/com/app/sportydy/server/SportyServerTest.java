package com.app.sportydy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of the backend replacement that jobs rest on: paging, distance sort, wallet password, checkout totals. */
public class SportyServerTest {
    private String root, token;

    @Before
    public void start() throws Exception {
        SportyServer.start(0);
        root = SportyServer.url();
        call("POST", "api/user/send_login_sms", "mobile=13800138000", "application/x-www-form-urlencoded");
        token = call("POST", "api/user/mobile_login", "mobile=13800138000&code=" + SportyServer.smsCode("13800138000"),
                "application/x-www-form-urlencoded").getAsJsonObject("result").get("token").getAsString();
    }

    @After
    public void stop() { SportyServer.stop(); }

    private JsonObject call(String method, String path, String body, String type) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(root + path)).header("Content-Type", type);
        if (token != null) b.header("token", token);
        b.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        return JsonParser.parseString(HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    private JsonObject json(String path, String body) throws Exception { return call("POST", path, body, "application/json"); }

    @Test
    public void hotProductsArePagedWithoutOverlap() throws Exception {
        JsonArray p1 = call("GET", "api/shop/home/hotlist?page=1&limit=2", null, "").getAsJsonArray("result");
        JsonArray p2 = call("GET", "api/shop/home/hotlist?page=2&limit=2", null, "").getAsJsonArray("result");
        JsonArray p9 = call("GET", "api/shop/home/hotlist?page=9&limit=2", null, "").getAsJsonArray("result");
        assertEquals(2, p1.size());
        assertFalse(p2.size() == 0 || p1.get(0).getAsJsonObject().get("id").equals(p2.get(0).getAsJsonObject().get("id")));
        assertEquals(0, p9.size());
    }

    @Test
    public void hotelsSortByDistanceFromTheSearchPoint() throws Exception {
        String q = "{\"cityCode\":\"SHA\",\"sort\":\"distance\",\"order\":\"%s\",\"longitude\":\"121.80\",\"latitude\":\"31.15\",\"pageNo\":1,\"pageSize\":10}";
        JsonArray near = json("api/ticket/hotel/search", String.format(q, "asc")).getAsJsonObject("result").getAsJsonArray("items");
        JsonArray far = json("api/ticket/hotel/search", String.format(q, "desc")).getAsJsonObject("result").getAsJsonArray("items");
        assertEquals("503", near.get(0).getAsJsonObject().get("hotelId").getAsString());
        for (int i = 1; i < near.size(); i++)
            assertTrue(near.get(i - 1).getAsJsonObject().get("distance").getAsDouble() <= near.get(i).getAsJsonObject().get("distance").getAsDouble());
        assertEquals("503", far.get(far.size() - 1).getAsJsonObject().get("hotelId").getAsString());
    }

    @Test
    public void checkoutTotalsApplyASelectedCouponOnce() throws Exception {
        json("api/shop/cart/add", "{\"goodsId\":\"401\",\"productId\":\"4011\",\"number\":\"2\"}");
        json("api/shop/cart/add", "{\"goodsId\":\"402\",\"productId\":\"4021\",\"number\":\"1\"}");
        JsonObject cart = json("api/shop/cart/index", null).getAsJsonObject("data");
        JsonArray items = cart.getAsJsonArray("brandCartgoods").get(0).getAsJsonObject().getAsJsonArray("cartList");
        String shoes = items.get(0).getAsJsonObject().get("id").getAsString(), shirt = items.get(1).getAsJsonObject().get("id").getAsString();
        JsonObject co = json("api/shop/cart/setGoodsCoupon", "{\"sourceCardId\":\"0\",\"cartId\":" + shoes + ",\"ucId\":1}").getAsJsonObject("data");
        // member prices: 2 x 799 + 109 = 1707, minus the 20 coupon
        assertEquals("1707.00", co.get("goodsTotalPrice").getAsString());
        assertEquals("1687.00", co.get("actualPrice").getAsString());
        JsonObject again = json("api/shop/cart/setGoodsCoupon", "{\"sourceCardId\":\"0\",\"cartId\":" + shirt + ",\"ucId\":1}");
        assertFalse(again.get("success").getAsBoolean()); // the 109 item misses the coupon's 200 minimum
        assertEquals("1687.00", json("api/shop/cart/checkout?cartId=0", null).getAsJsonObject("data").get("actualPrice").getAsString());
    }

    @Test
    public void walletPaymentNeedsThePayPassword() throws Exception {
        json("api/shop/cart/add", "{\"goodsId\":\"402\",\"productId\":\"4021\",\"number\":\"1\"}");
        String sn = json("api/shop/order/submit", "{\"cartId\":\"0\"}").getAsJsonObject("data").getAsJsonArray("orderSns").get(0).getAsString();
        String form = "application/x-www-form-urlencoded", pay = "userId=1&method=wallet&orderIds=" + sn + "&password=";
        double before = balance();
        JsonObject wrong = call("POST", "api/pay/mobile/createOrder", pay + "654321", form);
        assertFalse(wrong.get("success").getAsBoolean());
        assertEquals(before, balance(), 0.001);
        assertTrue(call("POST", "api/pay/mobile/createOrder", pay + "123456", form).get("success").getAsBoolean());
        assertEquals(before - 109, balance(), 0.001);
        assertEquals(201, call("GET", "api/shop/order/detail?orderId=" + sn, null, "").getAsJsonObject("data").get("orderStatus").getAsInt());
    }

    private double balance() throws Exception {
        return json("api/pay/user/account?userId=1", null).getAsJsonObject("result").get("remainAmount").getAsDouble();
    }

    @Test
    public void flightOrderChargesAdultAndChildFaresWithTaxesAndInsurance() throws Exception {
        String day = java.time.LocalDate.now().plusDays(10).toString();
        JsonObject res = json("api/ticket/flight/order/create", "{\"insuranceId\":1,\"passengerIds\":\"1,2,\",\"phone\":\"13800138000\",\"routeType\":\"OW\","
                + "\"fromSeat\":{\"flightNo\":\"CA1501\",\"flightTime\":\"" + day + "\",\"seatCode\":\"Y\"}}").getAsJsonObject("result");
        // adult 1200 + 50 + 20, child 600 + 0 + 10, insurance 2 x 30
        assertEquals("1940.00", res.get("payAmount").getAsString());
        assertEquals(10, json("api/ticket/flight/order/list", "{\"orderStatus\":10,\"page\":1,\"limit\":10}").getAsJsonArray("result").get(0).getAsJsonObject().get("orderStatus").getAsInt());
    }
}
