/*
 * Shows a chosen tee day and time, given through the setters before the view is created, and a
 * player count that the plus and minus buttons change. The count lives in buyCount. Callers read
 * it with getBuyCount from inside the confirm listener, because the dialog neither closes itself
 * nor passes the count on.
 */
package com.app.sportydy.function.shopping.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.app.sportydy.R

/**
 * Confirms a tee time: day, time and the number of players, at least the day's buy limit
 * (the least a booking takes, as in the travel product dialog).
 */
class GolfBookInfoDialogFragment : DialogFragment() {

    private var bookDay = ""
    private var bookTime = ""
    private var buyLimit = 1
    private var buyCount = 1
    private var confirmListener: View.OnClickListener? = null

    fun setBookDay(day: String) {
        bookDay = day
    }

    fun setBookTime(time: String) {
        bookTime = time
    }

    fun setBuyLimit(limit: Int) {
        buyLimit = limit
        // The count starts at the limit, so a limit of 2 opens the dialog showing 2.
        buyCount = limit
    }

    fun setOnConfirmListener(listener: View.OnClickListener) {
        confirmListener = listener
    }

    fun getBuyCount(): Int = buyCount

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_golf_book_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The texts are fixed when the view is built, so setters called afterwards do not show.
        view.findViewById<TextView>(R.id.tv_select_day).text = "打球日期：$bookDay"
        view.findViewById<TextView>(R.id.tv_interval_time).text = "开球时间：$bookTime"
        val countView = view.findViewById<TextView>(R.id.tv_count)
        countView.text = buyCount.toString()
        view.findViewById<View>(R.id.bt_add).setOnClickListener {
            buyCount++
            countView.text = buyCount.toString()
        }
        view.findViewById<View>(R.id.bt_reduce).setOnClickListener {
            // The count never drops below buyLimit: with a limit of 2, minus from 3 gives 2, and
            // further taps leave it at 2.
            if (buyCount > buyLimit) buyCount--
            countView.text = buyCount.toString()
        }
        // Passes the tapped view on and leaves dismissing to the listener.
        view.findViewById<View>(R.id.tv_sure).setOnClickListener { confirmListener?.onClick(it) }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
