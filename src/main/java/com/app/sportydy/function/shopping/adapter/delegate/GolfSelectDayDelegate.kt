/*
 * Binds a SelectTimeData into a single row that shows the chosen time text and turns a tap
 * anywhere on the row into a day-selection callback.
 */
package com.app.sportydy.function.shopping.adapter.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.SelectTimeData
import com.drakeet.multitype.ItemViewDelegate

class GolfSelectDayDelegate : ItemViewDelegate<SelectTimeData, GolfSelectDayDelegate.ViewHolder>() {


 /**
  * Looked up at tap time, so it may be set after binding; while it is null, taps are ignored.
  */
 var dayListener: SelectDayCallback?=null

    override fun onBindViewHolder(holder: ViewHolder, item: SelectTimeData) {

        // The callback carries no arguments, so the listener has to know for itself which
        // selection it is handling.
        holder.container.setOnClickListener {
            dayListener?.onSelectDay()
        }
        holder.tvSelectTime.text=item.selectTime

    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val view = View.inflate(context, R.layout.layout_golf_ball_case, null)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val container: RelativeLayout =itemView.findViewById(R.id.layout_container)
        val tvSelectTime: TextView =itemView.findViewById(R.id.tvSelectTime)
    }

}
