package com.app.sportydy

import com.app.sportydy.server.SportyServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.io.File

/**
 * The start: runs the backend replacement and the app (from its launcher activity) under Robolectric,
 * and lets a person use it from the terminal. After each step it prints the screen and, where the
 * native graphics library exists, writes target/screenshots/screen.png. Commands on standard input:
 *   tap <id or text>        tap <list id> <row>        type <id> <text>        back        screen        quit
 *   hold <id or text>       hold <list id> <row>       enter <id>      clip <text>     js <method> [args…]
 *   deny | allow            (the user's answer to the app's next permission prompts; allow at the start)
 * Started by tools/start.sh (README); not a test (surefire's includes don't match it).
 */
@RunWith(DeviceRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppTerminal {
    @Test
    fun run() {
        val port = SportyServer.start(Integer.getInteger("sportydy.server.port", 18080))
        System.setProperty("sportydy.api.root", "http://127.0.0.1:$port/")
        println("[start] backend replacement on http://127.0.0.1:$port/")
        val app = AppDriver()
        app.launch()
        show(app)
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            System.out.flush()
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val words = line.split(Regex("\\s+"), limit = 3)
            try {
                when (words[0]) {
                    "quit", "exit" -> break
                    "tap", "hold" -> if (words.size == 3 && words[2].toIntOrNull() != null) app.tap(words[1], words[2].toInt(), words[0] == "hold")
                             else app.tap(line.substringAfter(' ').trim(), long = words[0] == "hold")
                    "type" -> app.type(words[1], words.getOrElse(2) { "" })
                    "enter" -> app.enter(words[1])
                    "clip" -> app.clip(line.substringAfter(' ').trim())
                    "js" -> app.js(words[1], line.split(Regex("\\s+")).drop(2))
                    "deny", "allow" -> app.allows = words[0] == "allow"
                    "back" -> app.back()
                    "screen" -> app.settle()
                    else -> { println("commands: tap|hold <id or text> | tap|hold <list id> <row> | type <id> <text> | enter <id> | clip <text> | js <method> [args] | deny | allow | back | screen | quit"); continue }
                }
            } catch (e: Exception) {
                println("! ${e.message ?: e}")
            }
            if (app.stack.isEmpty()) { println("[start] the app closed"); break }
            show(app)
        }
        SportyServer.stop()
    }

    private fun show(app: AppDriver) {
        print(app.screen())
        if (DeviceRunner.nativeGraphics()) {
            val root = app.top.window.decorView
            val file = File("target/screenshots/screen.png")
            val bitmap = android.graphics.Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)
            val canvas = android.graphics.Canvas(bitmap)
            for (w in app.windows()) w.draw(canvas)
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
            println("[screenshot] ${file.absolutePath}")
        }
    }
}
