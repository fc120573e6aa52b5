package com.app.sportydy.function.home.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseFragment
import com.app.sportydy.function.home.bean.UserInfoData
import com.app.sportydy.function.home.bean.UserOrderNumData
import com.app.sportydy.function.home.mvp.presenter.MinePresenter
import com.app.sportydy.function.home.mvp.view.MineView
import com.app.sportydy.function.jump.AppJumpUtils
import com.app.sportydy.function.jump.JumpBean
import com.app.sportydy.function.login.activity.OneClickLoginActivity
import com.app.sportydy.network.request.UserInfoRequest
import com.app.sportydy.utils.ImageLoadUtils
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.PreferenceManager

/** The "me" tab: the user, order counts per state and the entries to orders, coupons and personal data. */
class NewMainCenterFragment : SportBaseFragment<UserInfoRequest, MineView, MinePresenter>(), MineView {

    override fun getLayoutId(): Int = R.layout.fragment_new_main_center

    override fun initView() {
        val v = requireView()
        v.findViewById<View>(R.id.user_info_layout).setOnClickListener {
            // A logged-in user's tap on the header does nothing; only a signed-out user is sent to
            // login.
            if (!PreferenceManager.getInstance().isLoggedIn())
                IntentUtils.createBuilder(requireContext(), OneClickLoginActivity::class.java).start()
        }
        // MyOrderActivity's tabs: 0 all, 1 unpaid, 2 paid (to use), 3 refund, 5 hotel, 6 flight
        val orders = mapOf(R.id.tv_order to 0, R.id.order_unpaid to 1, R.id.order_unship to 2, R.id.order_refund to 3,
            R.id.order_hotel to 5, R.id.order_ticket to 6)
        for ((id, position) in orders)
            v.findViewById<View>(id).setOnClickListener { open("android://order?showPosition=$position") }
        v.findViewById<View>(R.id.coupon_manage).setOnClickListener { open("android://coupon") }
        v.findViewById<View>(R.id.traveler_info_layout).setOnClickListener { open("android://information") }
        v.findViewById<View>(R.id.tv_login_out).setOnClickListener {
            PreferenceManager.getInstance().logout()
            // The screen resets at once rather than waiting for the next onResume.
            showLoggedOut()
        }
    }

    override fun onResume() {
        super.onResume()
        if (PreferenceManager.getInstance().isLoggedIn()) {
            // The two requests are independent, so either part of the screen may update first.
            presenter?.loadUserInfo()
            presenter?.loadOrderNum()
        } else showLoggedOut()
    }

    private fun open(forward: String) {
        AppJumpUtils.getInstance().appJump(requireActivity(), JumpBean().apply { setForward(forward) })
    }

    private fun showLoggedOut() {
        // Returns quietly when there is no view, e.g. when logout or onResume runs while the view
        // is gone.
        val v = view ?: return
        v.findViewById<TextView>(R.id.tv_user_name).text = "点击登录"
        v.findViewById<TextView>(R.id.tv_user_mobile).text = ""
        // The hotel and flight entries have no count views, so only these three reset to 0.
        for (id in intArrayOf(R.id.tv_unpaid_num, R.id.tv_unship_num, R.id.tv_refund_num))
            v.findViewById<TextView>(id).text = "0"
        // Logout stays hidden until showUserInfo makes it visible again.
        v.findViewById<View>(R.id.tv_login_out).visibility = View.GONE
    }

    override fun showUserInfo(data: UserInfoData) {
        val v = view ?: return
        // MinePresenter calls this only with a non-null result, so result needs no check here.
        v.findViewById<TextView>(R.id.tv_user_name).text = data.result.nickname
        v.findViewById<TextView>(R.id.tv_user_mobile).text = data.result.mobile
        ImageLoadUtils.loadImage(v.findViewById<ImageView>(R.id.iv_head), data.result.avatar)
        v.findViewById<View>(R.id.tv_login_out).visibility = View.VISIBLE
    }

    override fun showOrderNum(data: UserOrderNumData) {
        val v = view ?: return
        // data.data is non-null here because MinePresenter checks it before calling.
        v.findViewById<TextView>(R.id.tv_unpaid_num).text = data.data.unpaid.toString()
        v.findViewById<TextView>(R.id.tv_unship_num).text = data.data.unship.toString()
        v.findViewById<TextView>(R.id.tv_refund_num).text = data.data.refund.toString()
    }
}
