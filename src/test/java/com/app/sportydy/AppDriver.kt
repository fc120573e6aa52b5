package com.app.sportydy

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Plays the device's part for the app under Robolectric, as the tests and the terminal start use it:
 * starts activities the app asks for (keeping the back stack and handing results back), lets the
 * main looper and the clock run while background calls finish, and finds, taps and types into views.
 * Its user allows what the app asks permission for; intents for other apps are kept for the screen.
 */
class AppDriver {
    val stack = ArrayList<ActivityController<out Activity>>()
    private val requestCodes = ArrayList<Int>()
    /** Intents handed to other apps (install, call, share, browser) not yet on the screen. */
    val handedOff = ArrayList<Intent>()
    /** Whether the user allows what the app asks permission for; false: the user cancels the prompt. */
    var allows = true

    val top: Activity get() = stack.last().get()

    /** Starts the launcher activity of the manifest, as the launcher does. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity"))
    }

    fun start(intent: Intent, requestCode: Int = -1): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        stack.lastOrNull()?.let { if (!it.get().isFinishing) it.pause().stop() }
        val controller = Robolectric.buildActivity(cls, intent)
        stack.add(controller)
        requestCodes.add(requestCode)
        controller.setup()
        settle()
        return controller.get()
    }

    inline fun <reified T : Activity> start(extras: Intent.() -> Unit = {}): T =
        start(Intent(RuntimeEnvironment.getApplication(), T::class.java).apply(extras)) as T

    /**
     * Runs the main looper, moving the clock on in small steps, until nothing is left to do for a
     * while: background (network) calls post their results to the main looper meanwhile. Then follows
     * activities that were started or finished.
     */
    fun settle(quietMs: Long = 400, maxMs: Long = 8000) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + maxMs
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            val busy = !looper.isIdle
            looper.idleFor(Duration.ofMillis(50))
            for (w in windows()) all(w).forEach { it.computeScroll() } // as a drawn frame does: smooth scrolls go on
            if (followActivities() || busy) quietSince = System.currentTimeMillis()
            if (System.currentTimeMillis() - quietSince > quietMs) break
            Thread.sleep(20)
        }
    }

    private fun followActivities(): Boolean {
        if (stack.isEmpty()) return false
        var changed = false
        val next = shadowOf(top).nextStartedActivityForResult
        if (next != null) {
            val component = next.intent.component
            if (component != null && component.packageName == RuntimeEnvironment.getApplication().packageName) {
                start(next.intent, next.requestCode)
                return true
            }
            val asked = next.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")
            if (asked == null) handedOff.add(next.intent)
            else { // the system's permission prompt: the user allows (0: PERMISSION_GRANTED) or cancels (nothing answered)
                val granted = if (allows) asked else arrayOf()
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*granted)
                // handed back as the system does, the result of the request: the activity's request ends
                shadowOf(top).receiveResult(next.intent, Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", granted)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(granted.size)))
            }
            changed = true
        }
        while (stack.size > 0 && top.isFinishing) {
            val gone = stack.removeAt(stack.size - 1)
            val code = requestCodes.removeAt(requestCodes.size - 1)
            val shadow = shadowOf(gone.get())
            gone.pause().stop().destroy()
            changed = true
            if (stack.isEmpty()) break
            if (code >= 0) shadowOf(top).receiveResult(gone.intent, shadow.resultCode, shadow.resultIntent)
            if (!top.isFinishing) stack.last().restart().resume()
        }
        return changed
    }

    /** The windows on screen, bottom to top: the activity's, then dialogs, sheets and pop-ups. */
    fun windows(): List<View> {
        val wmg = Class.forName("android.view.WindowManagerGlobal")
        val instance = wmg.getMethod("getInstance").invoke(null)
        val f = wmg.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val all = (f.get(instance) as List<View>).filter { it.isShown }
        // the top activity's window and what opened above it (its dialogs, sheets and pop-ups)
        val i = if (stack.isEmpty()) -1 else all.indexOf(top.window.decorView)
        return if (i >= 0) all.subList(i, all.size) else all
    }

    /** A view by id name or text: first among those on screen (as [screen] shows them), else among all shown. */
    fun find(target: String, root: View? = null): View? {
        for (onScreen in listOf(true, false))
            for (w in if (root != null) listOf(root) else windows().reversed()) find(w, target, onScreen)?.let { return it }
        return null
    }

    private fun find(v: View, target: String, onScreen: Boolean): View? {
        if (!v.isShown || onScreen && !v.getGlobalVisibleRect(Rect())) return null
        if (idName(v) == target || (v as? TextView)?.text?.toString() == target) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), target, onScreen)?.let { return it }
        return null
    }

    /** Taps (long: presses long) a view found by id name or text; with a row, the row of the list with that id. */
    fun tap(target: String, row: Int? = null, long: Boolean = false) {
        val v = find(target) ?: error("nothing on screen named '$target'")
        if (row == null) {
            var c: View? = v
            while (c != null && !(if (long) c.isLongClickable else c.isClickable)) c = c.parent as? View
            if (long) (c ?: v).performLongClick() else (c ?: v).performClick()
        } else {
            val rv = v as? RecyclerView ?: error("'$target' is not a list")
            rv.scrollToPosition(row)
            settle(100)
            val item = rv.findViewHolderForAdapterPosition(row)?.itemView ?: error("no row $row in '$target'")
            if (long) item.performLongClick() else item.performClick()
        }
        settle()
    }

    /** Presses the keyboard's action key (the field's imeOptions action) in a text field. */
    fun enter(target: String) {
        val v = find(target) as? EditText ?: error("no text field named '$target'")
        v.onEditorAction(v.imeOptions and EditorInfo.IME_MASK_ACTION)
        settle()
    }

    /** Another app puts text on the clipboard; then the user comes back to this app. */
    fun clip(text: String) {
        (top.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("text", text))
        stack.last().pause().stop().restart().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        settle()
    }

    /** Calls a method of the bridge object "android" of the shown page, as its script would (on another thread). */
    fun js(method: String, args: List<String>) {
        val web = windows().flatMap { all(it) }.lastOrNull { it is WebView && it.isShown } ?: error("no web page on screen")
        val o = shadowOf(web as WebView).getJavascriptInterface("android") ?: error("the page has no bridge")
        val m = o.javaClass.methods.firstOrNull { it.name == method && it.parameterCount == args.size && it.isAnnotationPresent(JavascriptInterface::class.java) }
            ?: error("the bridge has no $method with ${args.size} arguments")
        val values = m.parameterTypes.mapIndexed { i, t ->
            when (t) { Int::class.java -> args[i].toInt(); Long::class.java -> args[i].toLong(); Double::class.java -> args[i].toDouble(); Boolean::class.java -> args[i].toBoolean(); else -> args[i] }
        }
        var failed: Throwable? = null
        Thread { try { m.invoke(o, *values.toTypedArray()) } catch (e: Throwable) { failed = e.cause ?: e } }.apply { start(); join() }
        failed?.let { throw it }
        settle()
    }

    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    fun type(target: String, text: String) {
        val v = find(target) as? EditText ?: error("no text field named '$target'")
        v.requestFocus()
        v.setText(text)
        settle()
    }

    fun back() {
        windows().lastOrNull()?.let { w ->
            val dialogs = windows().filter { it !== top.window.decorView }
            if (dialogs.isNotEmpty() && w !== top.window.decorView) {
                w.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
                w.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK))
                settle()
                return
            }
        }
        top.onBackPressed()
        settle()
    }

    fun text(target: String): String = (find(target) as? TextView ?: error("no text named '$target'")).text.toString()

    fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

    /** What a person sees: each window as a tree of class, id name, text, check state, list rows. */
    fun screen(): String {
        val out = StringBuilder("=== ${top.javaClass.simpleName}\n")
        for (w in windows()) {
            if (w !== top.window.decorView) out.append("--- window ${w.javaClass.simpleName}\n")
            dump(w, "", out)
        }
        latestToast()?.let { out.append("--- toast \"").append(it).append("\"\n") }
        for (i in handedOff) out.append("--- to another app: ").append(describe(i)).append('\n')
        handedOff.clear()
        return out.toString()
    }

    private fun describe(i: Intent): String = listOfNotNull(i.action, i.type, i.dataString, i.getCharSequenceExtra(Intent.EXTRA_TITLE)?.let { "\"$it\"" },
        i.getCharSequenceExtra(Intent.EXTRA_TEXT)?.let { "\"$it\"" }).joinToString(" ") +
        (i.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.let { " -> " + describe(it) } ?: "")

    /** A web page's text: its loaded data, or what its address serves. */
    private fun page(w: WebView): String = shadowOf(w).lastLoadDataWithBaseURL?.data ?: shadowOf(w).lastLoadData?.data
        ?: try { java.net.URL(w.url).readText() } catch (e: Exception) { e.toString() }

    private fun dump(view: View, indent: String, out: StringBuilder) {
        // a WebView has no size here (nothing draws its page)
        if (view.visibility != View.VISIBLE || view !is WebView && !view.getGlobalVisibleRect(Rect())) return
        val id = idName(view)?.let { "#$it" } ?: ""
        val text = if (view is WebView) " ${view.url} \"${page(view).replace(Regex("(?s)(<head.*?</head>|<[^>]+>|\\s)+"), " ").trim()}\""
            else (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val checked = (view as? CompoundButton)?.let { if (it.isChecked) " [x]" else " [ ]" } ?: ""
        val show = id.isNotEmpty() || text.isNotEmpty() || view is RecyclerView
        val next = if (show) "$indent  " else indent
        if (show) out.append(indent).append(view.javaClass.simpleName).append(id).append(text).append(checked)
            .append(if (view is RecyclerView) " (${view.adapter?.itemCount ?: 0} rows)" else "").append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) {
            if (view is RecyclerView) out.append(next).append("[row ").append(view.getChildAdapterPosition(view.getChildAt(i))).append("]\n")
            dump(view.getChildAt(i), next, out)
        }
    }

    private fun idName(v: View): String? =
        if (v.id != View.NO_ID && v.id ushr 24 == 0x7f) try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { null } else null
}
