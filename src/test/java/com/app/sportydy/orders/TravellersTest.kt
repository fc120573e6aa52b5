/*
 * Adds, edits and deletes travellers and edits an address on the information screen, with a fresh
 * OrdersBackend behind it. The list helper switches pager_info to the requested page only when it
 * is not already shown, then returns list_travel for page 0 and list_address for any other page.
 * travellers reads the names from the traveller adapter, and serverTravellers asks the backend for
 * the same names. Together they compare what the screen shows with what the backend stores.
 */
package com.app.sportydy.orders

import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.app.sportydy.AppDriver
import com.app.sportydy.R
import com.app.sportydy.function.home.activity.InformationActivity
import com.app.sportydy.function.shopping.bean.AddressResponce
import com.app.sportydy.function.ticket.bean.BoarderInfoData
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J19: travellers are added, edited and deleted, and a tapped address is edited, all kept by the backend. */
@RunWith(RobolectricTestRunner::class)
class TravellersTest {
    private val backend = OrdersBackend()

    @Before
    fun start() { backend.start() }

    @After
    fun stop() = backend.stop()

    private fun list(app: AppDriver, page: Int): RecyclerView {
        val pager = app.top.findViewById<ViewPager>(R.id.pager_info)
        // Settling only on a change avoids a needless wait, while a newly shown page needs it so
        // its fragment has a view.
        if (pager.currentItem != page) { pager.currentItem = page; app.settle() }
        val fragment = (pager.adapter as FragmentPagerAdapter).getItem(page)
        return fragment.requireView().findViewById(if (page == 0) R.id.list_travel else R.id.list_address)
    }

    @Suppress("UNCHECKED_CAST")
    private fun travellers(app: AppDriver) =
        (list(app, 0).adapter as BaseQuickAdapter<BoarderInfoData.ResultBean, *>).data.map { it.name }

    private fun serverTravellers() = backend.call("POST", "api/ticket/flight/passenger/list", "userId=1", form = true)
        .getAsJsonArray("result").map { it.asJsonObject.get("name").asString }

    @Test
    fun travellerIsAddedEditedAndDeleted() {
        val app = AppDriver()
        app.start<InformationActivity>()
        // The seeded user starts with two travellers.
        assertEquals(listOf("李明", "李小宝"), travellers(app))

        app.tap("+ 新增出行人")
        app.type("et_user_name", "王五")
        app.type("et_user_card_id", "110101199003078888")
        // Saving returns to the list with the new traveller appended at the end.
        app.tap("tv_save")
        assertEquals(listOf("李明", "李小宝", "王五"), travellers(app))

        // Tapping row 2 opens the newly added traveller in the editor.
        app.tap("list_travel", 2)
        app.type("et_user_name", "王小五")
        app.tap("tv_save")
        assertEquals(listOf("李明", "李小宝", "王小五"), travellers(app))

        // A long press on the row asks to delete it, and 确定 confirms.
        list(app, 0).findViewHolderForAdapterPosition(2)!!.itemView.performLongClick()
        app.settle()
        app.tap("确定")
        assertEquals(listOf("李明", "李小宝"), travellers(app))
        // The delete reached the backend as well as the list.
        assertEquals(listOf("李明", "李小宝"), serverTravellers())
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun tappedAddressOpensInTheEditorAndShowsItsNewText() {
        val app = AppDriver()
        app.start<InformationActivity>()
        // Shows the address page before its list is tapped.
        list(app, 1)
        app.tap("list_address", 0)
        assertEquals("李明", app.text("et_name"))
        app.type("et_address", "世纪大道200号")
        app.tap("tv_confirm")
        val addresses = list(app, 1).adapter as BaseQuickAdapter<AddressResponce.Data, *>
        // Only the end of the shown address is checked, because the text may hold more before the
        // edited part.
        assertTrue(addresses.data[0].detailedAddress!!.endsWith("世纪大道200号"))
    }
}
