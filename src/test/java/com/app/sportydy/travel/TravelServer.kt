package com.app.sportydy.travel

import com.app.sportydy.server.SportyServer
import com.app.sportydy.utils.PreferenceManager
import java.net.HttpURLConnection
import java.net.URL

/** The backend replacement for the travel tests, and a signed-in session on it. */
object TravelServer {
    private var root = ""

    fun start() {
        SportyServer.start(0)
        root = SportyServer.url()
        System.setProperty("sportydy.api.root", root)
    }

    /** Logs the seeded user in with mobile + SMS code, as the login screen does, and keeps the session. */
    fun login(mobile: String = "13800138000") {
        post("api/user/send_login_sms", "mobile=$mobile")
        val answer = post("api/user/mobile_login", "mobile=$mobile&code=${SportyServer.smsCode(mobile)}")
        val token = Regex("\"token\"\\s*:\\s*\"([^\"]+)\"").find(answer)!!.groupValues[1]
        val userId = Regex("\"userId\"\\s*:\\s*(\\d+)").find(answer)!!.groupValues[1].toInt()
        PreferenceManager.getInstance().putValue("token", token)
        PreferenceManager.getInstance().putValue("USER_ID", userId)
        PreferenceManager.getInstance().putValue("USER_MOBILE", mobile)
        PreferenceManager.getInstance().putValue("isLogin", true)
    }

    private fun post(path: String, form: String): String {
        val c = URL(root + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write(form.toByteArray()) }
        return c.inputStream.bufferedReader().readText()
    }
}
