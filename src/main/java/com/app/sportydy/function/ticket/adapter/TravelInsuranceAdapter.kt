/*
 * Lists the insurance options for a flight order, each with a name, a per-person price, up to two
 * description lines and a check mark. An option whose insuranceId is 0 means no insurance. It
 * shows a blank price, hides the description lines, shows a line across the row and uses a
 * different icon. A trip type set from outside doubles the shown price for any trip that is not
 * one way. Selection comes from each item's isSelect flag.
 */
package com.app.sportydy.function.ticket.adapter

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.function.ticket.bean.InsuranceData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 差旅-航线保险
 */
class TravelInsuranceAdapter :
    BaseQuickAdapter<InsuranceData.ResultBean, BaseViewHolder>(R.layout.item_not_discount_plane_insurance) {

    //1为单程，2为往返
    private var tripType = 1

    override fun convert(holder: BaseViewHolder, item: InsuranceData.ResultBean) {
        //保险名字
        val tvInsName = holder.getView<TextView>(R.id.tv_ins_name)
        //保险金额
        val tvInsPrice = holder.getView<TextView>(R.id.tv_ins_price)
        //保险文字1
        val tvInsFirstText = holder.getView<TextView>(R.id.tv_ins_text1)
        //保险文字2
        val tvInsSecondText = holder.getView<TextView>(R.id.tv_ins_text2)
        //横线
        val tv_ins_line = holder.getView<View>(R.id.tv_ins_line)

        val ivCheckState = holder.getView<ImageView>(R.id.iv_check)

        val ivHelp = holder.getView<ImageView>(R.id.iv_help_ins)

        tvInsName.text = item.insuranceName
        // Example: price 30 shows "¥30/人" when tripType is 1. Any other tripType shows "¥60.0/人",
        // because the doubled value is a Float.
        tvInsPrice.text = if(tripType == 1) {
            when(item.insuranceId){
                // Id 0 gets a single space in place of a price.
                0-> " "
                else -> "¥" + item.price + "/人"
            }
        }else{
            when(item.insuranceId) {
                0 -> " "
                else ->{
                    "¥${item.price.toFloat() * 2}/人"
                }
            }
        }

        //选中的为0是不需要保险。
        if (0 == item.insuranceId) {
            tvInsFirstText.visibility = View.INVISIBLE
            tvInsSecondText.visibility = View.INVISIBLE
            // INVISIBLE rather than GONE keeps the space of the swapped views in the layout.
            tv_ins_line.visibility = View.VISIBLE
            ivHelp.setImageResource(R.mipmap.ic_no_insurance)
        } else {
            ivHelp.setImageResource(R.mipmap.ic_help)

            tvInsFirstText.visibility = View.VISIBLE
            tvInsSecondText.visibility = View.VISIBLE
            tv_ins_line.visibility = View.INVISIBLE

            // Entry 0 fills the first text line. Any later index fills the second line from entry
            // 1. A line with no entry is left empty.
            tvInsFirstText.text = ""
            // Both lines are cleared first because rows are recycled. An item with fewer entries
            // would otherwise keep the previous item's text.
            tvInsSecondText.text = ""
            for (i in 0 until item.content.size) {
                if (0 == i) {
                    val str = item.content[0]
                    // Example: "保额￥100" splits into "保额" and "100" and shows as "保额" followed by "
                    // ¥100 " in green. Only the first two pieces are used, so any text after a
                    // second ￥ is dropped. The split uses the full-width ￥, while the shown sign
                    // is ¥.
                    val split = str.split("￥")
                    if (split.size > 1) {
                        tvInsFirstText.text = Html.fromHtml(split[0] + "<font color='#0FA678'> ¥" + split[1] + " </font>")
                    } else {
                        tvInsFirstText.text = item.content[0]
                    }

                } else {
                    // With three or more entries, every index after 0 writes the same entry 1
                    // again, so entries past index 1 never show.
                    val str = item.content[1]
                    val split = str.split("￥")
                    if (split.size > 1) {
                        tvInsSecondText.text = Html.fromHtml(split[0] + "<font color='#0FA678'> ¥" + split[1] + " </font>")
                    } else {
                        tvInsSecondText.text = item.content[1]
                    }
                }
            }
        }

        // Set on every bind, so the check mark always follows the current item's flag.
        ivCheckState.setImageResource(
            if (item.isSelect){
                    R.mipmap.ic_selected_ticked
                } else{
                    R.mipmap.ic_selected_empty
                }
        )
    }

    /**
     * Only stores the value. Shown prices change the next time a row is bound.
     */
    fun setTripType(tripType: Int) {
        this.tripType = tripType
    }
}
