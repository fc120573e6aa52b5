/*
 * Lists the start times between startTime and endTime in 30-minute steps as SelectTimeInterval
 * rows in a SelectTimeAdapter; intervals builds them when the view is created. The day, times and
 * click listener must be set before the view is created. The dialog does not close itself, so the
 * listener decides what a tap does.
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
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.adapter.SelectTimeAdapter
import com.app.sportydy.function.shopping.bean.SelectTimeInterval
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * Tee times of a golf period: every 30 minutes from the start to the end time ("HH:mm").
 */
class TimeIntervalDialogFragment : DialogFragment() {

    private var bookDay = ""
    private var startTime = ""
    private var endTime = ""
    private var timeSelectListener: OnItemClickListener? = null

    fun setBookDay(day: String) {
        bookDay = day
    }

    fun setStartTime(time: String) {
        startTime = time
    }

    fun setEndTime(time: String) {
        endTime = time
    }

    fun setOnTimeSelectListener(listener: OnItemClickListener) {
        timeSelectListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_time_interval, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_select_day).text = "$bookDay 选择开球时间"
        val adapter = SelectTimeAdapter()
        adapter.setNewInstance(intervals(startTime, endTime).map { SelectTimeInterval(it) }.toMutableList())
        // Without a listener, tapping a time does nothing here.
        timeSelectListener?.let { adapter.setOnItemClickListener(it) }
        view.findViewById<RecyclerView>(R.id.time_recycler).adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    companion object {
        /** "08:00".."10:30" gives 08:00, 08:30 … 10:30; without an end only the start is offered. */
        fun intervals(start: String, end: String): List<String> {
            // An unreadable start gives an empty list; an unreadable end falls back to the start,
            // which gives one time.
            val from = minutes(start) ?: return emptyList()
            val to = minutes(end) ?: from
            // Steps are counted from the start, so an end that falls between steps is dropped. For
            // example, 09:15 to 10:00 is 555 to 600 minutes and gives 09:15 and 09:45, and an end
            // before the start gives no times.
            return (from..to step 30).map { String.format("%02d:%02d", it / 60, it % 60) }
        }

        private fun minutes(time: String): Int? {
            val parts = time.split(":")
            // Only text with exactly one colon is read, so "0830" and "08:30:00" both give null.
            if (parts.size != 2) return null
            val h = parts[0].toIntOrNull() ?: return null
            val m = parts[1].toIntOrNull() ?: return null
            return h * 60 + m
        }
    }
}
