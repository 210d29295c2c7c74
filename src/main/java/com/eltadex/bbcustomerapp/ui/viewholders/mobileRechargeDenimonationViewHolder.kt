/*
 * Binds one mobile recharge amount chip. The chip shows the model's amount, with a filled border
 * when isSelected is 1 and a plain border for any other value. A click posts the model itself on
 * the default EventBus so that a subscriber can act on the chosen denomination.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.view.View
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.MobileRechargeDenominationModel
import com.eltadex.bbcustomerapp.ui.extensions.setSafeOnClickListener
import org.greenrobot.eventbus.EventBus

class mobileRechargeDenimonationViewHolder(holder: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(holder) {

    private val holder = holder

    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        try {
            val denominationModel = data as MobileRechargeDenominationModel
            holder.findViewById<TextView>(R.id.filterText).text = denominationModel.amount
            if (denominationModel.isSelected == 1) {
                holder.findViewById<TextView>(R.id.filterText).setBackgroundResource(R.drawable.repeat_btn_border_inside_fill)
            } else {
                holder.findViewById<TextView>(R.id.filterText).setBackgroundResource(R.drawable.repeat_btn_border)
            }

            holder.setSafeOnClickListener {

                denominationModel.isSelected
                // The posted object is the same model instance bound here. This holder never
                // changes isSelected, so the highlight changes only when the list is bound again
                // with updated models.
                EventBus.getDefault().post(denominationModel)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
