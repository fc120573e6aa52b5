/*
 * Lists city entries by name. A tapped entry is stamped with the adapter's myType and then
 * reported to every Observer added through addCityObserver. All observers are dropped when the
 * adapter is detached from its RecyclerView.
 */
package com.app.sportydy.function.shopping.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.CityResponce
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Observable
import java.util.Observer

class ChooseCityAdapter(val myType: Int) :
    BaseQuickAdapter<CityResponce.AddressData, BaseViewHolder>(R.layout.item_tiv) {
    private val observable = CitySelectionObservable()

    fun addCityObserver(obs: Observer) {
        observable.addObserver(obs)
    }

    override fun convert(holder: BaseViewHolder, item: CityResponce.AddressData) {
        holder.getView<TextView>(R.id.text).text = item.name
        holder.itemView.setOnClickListener {
            item.myType = myType
            // Observable.notifyObservers does nothing unless the changed flag is set, so
            // setChanged must come first. The flag is cleared again after notifying.
            observable.setChanged()
            observable.notifyObservers(item)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        observable.deleteObservers()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Raises the protected setChanged to public so the adapter can call it.
     */
    class CitySelectionObservable : Observable() {
        public override fun setChanged() {
            super.setChanged()
        }
    }
}
