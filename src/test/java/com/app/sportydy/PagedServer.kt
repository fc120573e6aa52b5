package com.app.sportydy

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric

/** A server for a paged list: 15 rows on page 1 and 3 on page 2 (under "data" and "result"); its first ask for page 2 fails. */
class PagedServer : Dispatcher() {
    private val server = MockWebServer().apply { setDispatcher(this@PagedServer) }
    private var failed = false

    override fun dispatch(request: RecordedRequest): MockResponse {
        val page = request.requestUrl.queryParameter("page")
        if (page == "2" && !failed) return MockResponse().setResponseCode(500).also { failed = true }
        val rows = (1..if (page == "1") 15 else if (page == "2") 3 else 0).joinToString { """{"id":$it,"name":"第${it}项","discount":10,"picUrl":"{\"url\":\"\"}"}""" }
        return MockResponse().setBody("""{"errno":0,"data":[$rows],"result":[$rows]}""")
    }

    /** Shows [page] alone against this server, loads more twice (the first fails) and returns the rows it shows. */
    fun rowsAfterLoadingMoreTwice(page: Fragment): Int {
        System.setProperty("sportydy.api.root", server.url("/").toString())
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val app = AppDriver().apply { settle() }
        val refresh = page.requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh)
        repeat(2) { refresh.autoLoadMore(); app.settle() }
        val rows = page.requireView().findViewById<RecyclerView>(R.id.base_recycler).adapter!!.itemCount
        host.destroy()
        server.shutdown()
        return rows
    }
}
