package com.app.sportydy.shopping

import com.app.sportydy.server.SportyServer
import com.app.sportydy.utils.PreferenceManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL

/** Starts the backend replacement and signs the seeded user in, as the login screen stores it. */
object ShopSession {
    private var root = ""

    fun start() {
        root = "http://127.0.0.1:${SportyServer.start(0)}/"
        System.setProperty("sportydy.api.root", root)
        val mobile = "13800138000"
        call("api/user/send_login_sms", "mobile=$mobile")
        val user = call("api/user/mobile_login", "mobile=$mobile&code=${SportyServer.smsCode(mobile)}").getAsJsonObject("result")
        val session = PreferenceManager.getInstance()
        session.putValue("isLogin", true)
        session.putValue("USER_ID", user.get("userId").asInt)
        session.putValue("USER_MOBILE", mobile)
        session.putValue("token", user.get("token").asString)
    }

    /** A call made the way the app makes it (form body, session token), for test set-up and checks. */
    fun call(path: String, form: String = ""): JsonObject {
        val c = URL(root + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        (PreferenceManager.getInstance().getValue("token", "") as String).let { if (it.isNotEmpty()) c.setRequestProperty("token", it) }
        c.outputStream.use { it.write(form.toByteArray()) }
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
    }

    fun stop() = SportyServer.stop()
}
