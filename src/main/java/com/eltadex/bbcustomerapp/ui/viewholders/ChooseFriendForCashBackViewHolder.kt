/*
 * Binds one friend row for cash back, showing dataKey as the name and attr1 as the number. A tap
 * posts the whole FriendsForCashBackModel on the default EventBus, where subscribers registered
 * for that type receive it.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.view.View
import android.widget.TextView

import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.model.FriendsForCashBackModel

import org.greenrobot.eventbus.EventBus

class ChooseFriendForCashBackViewHolder(private val holder: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(holder) {
    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        try {
            // After this unchecked cast, data is smart-cast to FriendsForCashBackModel below. A
            // wrong type throws here, and the catch leaves the row unset.
            data as FriendsForCashBackModel
            holder.findViewById<TextView>(R.id.name).text = data.dataKey
            holder.findViewById<TextView>(R.id.number).text = data.attr1
            holder.setOnClickListener{
                EventBus.getDefault().post(data)
            }
        }catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
