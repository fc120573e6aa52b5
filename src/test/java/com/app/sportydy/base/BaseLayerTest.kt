package com.app.sportydy.base

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BaseModel
import com.hammera.common.baseUI.BasePresenter
import com.hammera.common.baseUI.BaseView
import io.reactivex.Observable
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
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
import retrofit2.http.GET
import retrofit2.http.Headers
import java.util.concurrent.TimeUnit

/** The base layer as a screen uses it: screen -> presenter -> model -> Retrofit -> the configured root. */
@RunWith(RobolectricTestRunner::class)
class BaseLayerTest {
    private val server = MockWebServer()

    @Before
    fun start() {
        server.start()
        System.setProperty("sportydy.api.root", server.url("/").toString())
    }

    @After
    fun stop() {
        server.shutdown()
        System.clearProperty("sportydy.api.root")
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun loadedScreen(body: MockResponse): ProbeActivity {
        server.enqueue(body)
        val screen = Robolectric.buildActivity(ProbeActivity::class.java).setup().get()
        screen.presenter!!.load()
        waitFor { screen.shown != null || screen.errors.isNotEmpty() }
        return screen
    }

    @Test
    fun successBodyReachesTheView() {
        val screen = loadedScreen(MockResponse().setBody("""{"success":true,"message":"成功","result":"球场"}"""))
        assertEquals("球场", screen.shown)
        assertTrue(screen.errors.isEmpty())
        assertEquals("/api/probe", server.takeRequest().path)
    }

    @Test
    fun failureBodyMessageReachesOnError() {
        val screen = loadedScreen(MockResponse().setBody("""{"success":false,"message":"库存不足"}"""))
        assertEquals(listOf("库存不足"), screen.errors)
        assertNull(screen.shown)
    }

    @Test
    fun networkErrorReachesOnError() {
        val screen = loadedScreen(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        assertEquals(1, screen.errors.size)
        assertNull(screen.shown)
    }

    @Test
    fun baseTypeHeaderGoesToTheRootConfiguredAtRequestTime() {
        val other = MockWebServer()
        other.start()
        try {
            other.enqueue(MockResponse().setBody("""{"success":true,"result":"A"}"""))
            server.enqueue(MockResponse().setBody("""{"success":true,"result":"B"}"""))
            System.setProperty("sportydy.api.root", other.url("/").toString())
            val screen = Robolectric.buildActivity(ProbeActivity::class.java).setup().get()
            screen.presenter!!.load()
            waitFor { screen.shown != null }
            System.setProperty("sportydy.api.root", server.url("/").toString())
            screen.presenter!!.load()
            waitFor { screen.shown == "B" }
            val first = other.takeRequest(1, TimeUnit.SECONDS)!!
            val second = server.takeRequest(1, TimeUnit.SECONDS)!!
            assertEquals("/api/probe", first.path)
            assertEquals("/api/probe", second.path)
            assertNull(second.getHeader("base_type"))
            assertEquals(1, other.requestCount)
        } finally {
            other.shutdown()
        }
    }

    @Test
    fun activityDataHookRunsOnceAndAgainOnErrorTap() {
        val controller = Robolectric.buildActivity(ProbeActivity::class.java).setup()
        val screen = controller.get()
        controller.pause().stop().restart().start().resume()
        assertEquals(1, screen.loads)
        screen.showErrorState()
        val content = screen.findViewById<android.view.ViewGroup>(android.R.id.content)!!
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
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, fragment.loads)
        controller.pause().resume()
        assertEquals(1, fragment.loads)
    }
}

class ProbeBody {
    var success = false
    var message: String? = null
    var result: String? = null
    fun isSuccess() = success
}

interface ProbeApi {
    @Headers("base_type: HTTPS_ADDRESS_SPORT")
    @GET("api/probe")
    fun probe(): Observable<ProbeBody>
}

class ProbeModel : BaseModel<ProbeApi>() {
    fun probe(): Observable<ProbeBody>? = getService()?.probe()
}

interface ProbeView : BaseView {
    fun show(result: String?)
}

class ProbePresenter : BasePresenter<ProbeModel, ProbeView>() {
    fun load() {
        requestWithOptions(getModel()?.probe(), object : BaseObserver<ProbeBody?>() {
            override fun onNext(data: ProbeBody?) {
                super.onNext(data)
                if (data != null && data.isSuccess()) getView()?.show(data.result) else getView()?.onError(data?.message ?: "网络错误")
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

    val permissions = mutableListOf<String>()

    override fun onPermissionsGranted(activity: android.app.Activity, requestCode: Int) {
        permissions += "granted $requestCode"
    }

    override fun onPermissionDeniedForever(activity: android.app.Activity, requestCode: Int, vararg deniedPermissions: String) {
        permissions += "forever $requestCode ${deniedPermissions.joinToString()}"
    }
}

class ProbeFragment : SportBaseFragment<Any, Any, Any>() {
    var loads = 0

    override fun getLayoutId(): Int = android.R.layout.simple_list_item_1

    override fun loadInitialData() {
        loads++
    }
}
