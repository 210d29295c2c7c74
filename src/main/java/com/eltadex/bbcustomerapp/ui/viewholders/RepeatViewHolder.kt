/*
 * Binds an Activity record to a li_repeat row by filling its name, description, date and amount
 * text. When the row is tapped, it posts the Activity itself on the default EventBus and leaves
 * the reaction to subscribers.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.view.View
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Activity
import kotlinx.android.synthetic.main.li_repeat.view.*
import org.greenrobot.eventbus.EventBus

class RepeatViewHolder(private val view: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {
    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        try {
            // If data is not an Activity, the cast throws and the catch only logs it. The row then
            // keeps whatever text and listener an earlier binding left.
            val activity = data as Activity
            with(view) {
                li_repeat_nameTV.text = activity.displayName
                li_repeat_payTypeTV.text = activity.discription
                li_repeat_dateTV.text = activity.activityDate
                li_repeat_amountTV.text = activity.displayAmount
                setOnClickListener {
                    EventBus.getDefault().post(activity)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
