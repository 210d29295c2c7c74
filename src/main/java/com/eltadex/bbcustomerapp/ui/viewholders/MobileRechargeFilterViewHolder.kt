/*
 * Shows one recharge filter chip and marks the selected one with a filled background. A tap sets
 * the model's isSelected to 1 and posts the model itself on the EventBus. The chip is not redrawn
 * and no other model is cleared here.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.view.View
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.MobileRechargeFilterModel
import org.greenrobot.eventbus.EventBus

class MobileRechargeFilterViewHolder(private val view: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {
    override
    fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType){
        try {

            data as MobileRechargeFilterModel
            view.findViewById<TextView>(R.id.filterText).text = data.filterText
            // Only the value 1 counts as selected; any other number gets the outline-only border.
            if (data.isSelected == 1) {
                view.findViewById<TextView>(R.id.filterText).setBackgroundResource(R.drawable.repeat_btn_border_inside_fill)
            }
            else
            {
                view.findViewById<TextView>(R.id.filterText).setBackgroundResource(R.drawable.repeat_btn_border)
            }

            view.setOnClickListener {
                // The shared model object is changed in place, so a later rebind of this row draws
                // it as selected.
                data.isSelected = 1
                EventBus.getDefault().post(data)
            }
        }catch (e:Exception)
        {
            e.printStackTrace()
        }
    }
}
