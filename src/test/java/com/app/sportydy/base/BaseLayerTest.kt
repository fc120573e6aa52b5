/*
 * Tests the app's base layer end to end under Robolectric: a probe activity, presenter and model
 * send real requests through SportyDyApi to the backend replacement, and the tests check what
 * reaches the view. Before each test the server is started and the API root property is pointed at
 * the root it reports; after each test the server is stopped and the property cleared, so no test
 * sees another's server. waitFor polls while idling the main looper, so results that are handed to
 * the main thread get delivered. The probe classes at the end are small subclasses of the base
 * types that record each callback they receive.
 */
package com.app.sportydy.base

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.ticket.bean.responses.LoginInfoData
import com.app.sportydy.server.SportyServer
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BaseModel
import com.hammera.common.baseUI.BasePresenter
import com.hammera.common.baseUI.BaseView
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The base layer as a screen uses it: screen -> presenter -> model -> SportyDyApi -> the configured root (the backend replacement). */
@RunWith(RobolectricTestRunner::class)
class BaseLayerTest {
    private val mobile = "13900001111"

    @Before
    fun start() {
        SportyServer.start(0)
        System.setProperty("sportydy.api.root", SportyServer.url())
    }

    @After
    fun stop() {
        SportyServer.stop()
        System.clearProperty("sportydy.api.root")
    }

    /**
     * Checks done every 10 ms for up to 10 seconds, idling the main looper each round; once the
     * deadline passes, check throws IllegalStateException with "timed out".
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * The SMS request blocks until its first item, so the server has issued a code before code()
     * is evaluated. The code is a lambda so each test chooses it at that moment. The wait ends as
     * soon as either show or onError has recorded something.
     */
    private fun loggedIn(code: () -> String?): ProbeActivity {
        val screen = Robolectric.buildActivity(ProbeActivity::class.java).setup().get()
        ProbeModel().sendSms(mobile)!!.blockingFirst()
        screen.presenter!!.login(mobile, code())
        waitFor { screen.shown != null || screen.errors.isNotEmpty() }
        return screen
    }

    @Test
    fun successBodyReachesTheView() {
        // The code the server issued for this mobile, so the login succeeds and the view receives
        // the mobile from the result.
        val screen = loggedIn { SportyServer.smsCode(mobile) }
        assertEquals(mobile, screen.shown)
        assertTrue(screen.errors.isEmpty())
    }

    @Test
    fun failureBodyMessageReachesOnError() {
        // A failure body arrives through onNext, and the presenter turns its message into the one
        // recorded error.
        val screen = loggedIn { "000000" }
        assertEquals(listOf("验证码错误"), screen.errors)
        assertNull(screen.shown)
    }

    @Test
    fun networkErrorReachesOnError() {
        // Stopping the server inside code() lets the SMS request succeed but makes the login
        // request fail on the network, so the presenter's onError path records exactly one
        // message.
        val screen = loggedIn { SportyServer.stop(); "123456" }
        assertEquals(1, screen.errors.size)
        assertNull(screen.shown)
    }

    @Test
    fun baseTypeHeaderGoesToTheRootConfiguredAtRequestTime() {
        val first = MockWebServer()
        val second = MockWebServer()
        first.start()
        second.start()
        try {
            // The root is switched between two servers before each call. Each server must then
            // have received exactly one send-SMS request with no base_type header.
            for (server in listOf(first, second)) {
                server.enqueue(MockResponse().setBody("""{"success":true,"code":200,"message":"成功"}"""))
                System.setProperty("sportydy.api.root", server.url("/").toString())
                ProbeModel().sendSms(mobile)!!.blockingFirst()
            }
            for (server in listOf(first, second)) {
                // takeRequest returns null after one second without a request, and !! turns that
                // into a failure.
                val request = server.takeRequest(1, TimeUnit.SECONDS)!!
                assertEquals("/api/user/send_login_sms", request.path)
                assertNull(request.getHeader("base_type"))
                assertEquals(1, server.requestCount)
            }
        } finally {
            first.shutdown()
            second.shutdown()
        }
    }

    @Test
    fun activityDataHookRunsOnceAndAgainOnErrorTap() {
        val controller = Robolectric.buildActivity(ProbeActivity::class.java).setup()
        val screen = controller.get()
        // A full stop and restart does not run loadInitialData again, so the count stays at 1.
        controller.pause().stop().restart().start().resume()
        assertEquals(1, screen.loads)
        screen.showErrorState()
        val content = screen.findViewById<android.view.ViewGroup>(android.R.id.content)!!
        // The retry view must be exactly one direct child of the content view with this text;
        // single fails on none or several.
        val retry = (0 until content.childCount).map { content.getChildAt(it) }
            .filterIsInstance<TextView>().single { it.text == "加载失败，点击重试" }
        assertEquals(android.view.View.GONE, screen.findViewById<TextView>(android.R.id.text1)!!.visibility)
        retry.performClick()
        assertEquals(2, screen.loads)
        screen.showContentView()
        assertEquals(android.view.View.VISIBLE, screen.findViewById<TextView>(android.R.id.text1)!!.visibility)
    }

    @Test
    fun permissionAnswersReachTheirCallbacks() {
        val screen = Robolectric.buildActivity(ProbeActivity::class.java).setup().get()
        val call = android.Manifest.permission.CALL_PHONE
        // The request itself calls no callback. A denied answer for 7 goes to
        // onPermissionDeniedForever, and once the permission is granted, request 8 reaches
        // onPermissionsGranted at once.
        screen.requestPermission(7, call)
        assertEquals(listOf(call), shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())
        assertTrue(screen.permissions.isEmpty())
        screen.onRequestPermissionsResult(7, arrayOf(call), intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        assertEquals(listOf("forever 7 $call"), screen.permissions)
        shadowOf(screen.application).grantPermissions(call)
        screen.requestPermission(8, call)
        assertEquals("granted 8", screen.permissions.last())
    }

    @Test
    fun fragmentDataHookRunsOncePerView() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = ProbeFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The hook runs once the view exists, and pausing and resuming the host does not repeat
        // it.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, fragment.loads)
        controller.pause().resume()
        assertEquals(1, fragment.loads)
    }
}

/**
 * getService() may give null, so both calls return nullable values; the tests unwrap them with !!.
 */
class ProbeModel : BaseModel<SportyDyApi>() {
    fun sendSms(mobile: String) = getService()?.sendLoginSms(mobile)
    fun login(mobile: String, code: String?) = getService()?.loginByMobile(mobile, code)
}

interface ProbeView : BaseView {
    fun show(result: String?)
}

class ProbePresenter : BasePresenter<ProbeModel, ProbeView>() {
    fun login(mobile: String, code: String?) {
        // A success body shows result.mobile. A non-success or null body reports its message, or
        // "网络错误" if it has none. A thrown error reports its message or the same fallback.
        requestWithOptions(getModel()?.login(mobile, code), object : BaseObserver<LoginInfoData?>() {
            override fun onNext(data: LoginInfoData?) {
                super.onNext(data)
                if (data != null && data.isSuccess()) getView()?.show(data.result?.mobile) else getView()?.onError(data?.message ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }
}

class ProbeActivity : SportBaseActivity<ProbeModel, ProbeView, ProbePresenter>(), ProbeView {
    var shown: String? = null
    val errors = mutableListOf<String>()
    var loads = 0

    override fun getLayoutId(): Int = android.R.layout.simple_list_item_1

    override fun loadInitialData() {
        loads++
    }

    override fun show(result: String?) {
        shown = result
    }

    override fun onError(error: String) {
        errors += error
    }

    /**
     * Entries read "granted <code>" or "forever <code> <permissions joined by comma and space>".
     */
    val permissions = mutableListOf<String>()

    override fun onPermissionsGranted(activity: android.app.Activity, requestCode: Int) {
        permissions += "granted $requestCode"
    }

    override fun onPermissionDeniedForever(activity: android.app.Activity, requestCode: Int, vararg deniedPermissions: String) {
        permissions += "forever $requestCode ${deniedPermissions.joinToString()}"
    }
}

/**
 * Counts loadInitialData calls so the test can check how often the view hook runs.
 */
class ProbeFragment : SportBaseFragment<Any, Any, Any>() {
    var loads = 0

    override fun getLayoutId(): Int = android.R.layout.simple_list_item_1

    override fun loadInitialData() {
        loads++
    }
}
