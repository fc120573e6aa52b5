/*
 * Sets up a backend for the orders tests. start runs SportyServer, points the app at it through
 * sportydy.api.root, logs in by SMS code and stores the token, user id 1 and a logged-in flag in
 * PreferenceManager. call sends one HTTP request from the test itself, adds the token header once
 * a token exists, and parses the reply as a JSON object. bookFlight, ticketedFlight, order and
 * flightOrders are built on call to create or read flight orders. start must run before any call,
 * because root is set there; stop ends the server and clears the property.
 */
package com.app.sportydy.orders

import com.app.sportydy.server.SportyServer
import com.app.sportydy.utils.PreferenceManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The backend replacement for the orders tests: started fresh, the seeded user logged in (session kept
 * where the app keeps it), and a few calls a test needs to set up its state (as another device would).
 */
class OrdersBackend {
    /**
     * Set only in start; any call made earlier throws because the lateinit is unset.
     */
    private lateinit var root: String
    /**
     * The session token from the login in start, sent on every later call and readable by tests.
     */
    lateinit var token: String

    fun start(): OrdersBackend {
        SportyServer.start(0)
        root = SportyServer.url()
        System.setProperty("sportydy.api.root", root)
        // The SMS is asked for first so the server holds a code for this number that smsCode can
        // return.
        call("POST", "api/user/send_login_sms", "mobile=13800138000", form = true)
        token = call("POST", "api/user/mobile_login", "mobile=13800138000&code=" + SportyServer.smsCode("13800138000"), form = true)
            .getAsJsonObject("result").get("token").asString
        // These three values are written so screens started by a test open as the logged-in user
        // 1.
        val prefs = PreferenceManager.getInstance()
        prefs.putValue("token", token)
        prefs.putValue("USER_ID", 1)
        prefs.putValue("isLogin", true)
        return this
    }

    fun stop() {
        SportyServer.stop()
        System.clearProperty("sportydy.api.root")
    }

    fun call(method: String, path: String, body: String? = null, form: Boolean = false): JsonObject {
        val b = HttpRequest.newBuilder(URI.create(root + path))
            .header("Content-Type", if (form) "application/x-www-form-urlencoded" else "application/json")
        // The login calls in start run before token is set, so they go without the header.
        if (this::token.isInitialized) b.header("token", token)
        b.method(method, if (body == null) HttpRequest.BodyPublishers.noBody() else HttpRequest.BodyPublishers.ofString(body))
        // Uses a new client for each call; the reply must be a JSON object or parsing throws.
        return JsonParser.parseString(HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofString()).body()).asJsonObject
    }

    /** Books CA1501 (BJS -> SHA) in [days] days for passenger 1; returns the unpaid order. */
    fun bookFlight(days: Int = 10): JsonObject {
        // The flight date is days ahead at 86,400,000 ms a day; for example, days = 10 gives the
        // date ten days from now as yyyy-MM-dd.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(System.currentTimeMillis() + days * 86_400_000L))
        val pay = call("POST", "api/ticket/flight/order/create", """{"passengerIds":"1,","passengerType":1,"phone":"13800138000",
            "routeType":"OW","insuranceId":0,"fromSeat":{"flightNo":"CA1501","seatCode":"Y","flightTime":"$date","depCityCode":"BJS","arrCityCode":"SHA"}}""")
        // Reads the full order back through the detail call instead of returning the create reply.
        return order(pay.getAsJsonObject("result").get("outOrderNo").asString)
    }

    /** A booked and wallet-paid (ticketed, status 30) order. */
    fun ticketedFlight(days: Int = 20): JsonObject {
        val o = bookFlight(days)
        // Pays the merged order from the wallet with exactly the payAmount the order asks for,
        // then reads the order back.
        call("POST", "api/pay/mobile/createOrder", "userId=1&orderIds=${o.get("mergeOutOrderNo").asString}&password=123456" +
                "&amount=${o.get("payAmount").asString}&orderType=2&method=wallet", form = true)
        return order(o.get("outOrderNo").asString)
    }

    fun order(outOrderNo: String): JsonObject =
        call("GET", "api/ticket/flight/order/detail?outOrderNo=$outOrderNo").getAsJsonObject("result")

    /**
     * Returns only the first page, of up to 50 orders.
     */
    fun flightOrders(): List<JsonObject> =
        call("POST", "api/ticket/flight/order/list", """{"page":1,"limit":50}""").getAsJsonArray("result").map { it.asJsonObject }
}
