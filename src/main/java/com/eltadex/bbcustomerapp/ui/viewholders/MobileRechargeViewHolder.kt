/*
 * Binds a MobileBundles item only by making its row post that bundle on the EventBus when tapped.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.view.View
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.MobileBundles
import org.greenrobot.eventbus.EventBus

class MobileRechargeViewHolder(private val holder: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(holder) {
    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        try {
            data as MobileBundles
            // The cast above runs first, so an item of any other type logs an exception and gets
            // no new listener.
            holder.setOnClickListener { EventBus.getDefault().post(data) }
        }catch (e:Exception)
        {
            e.printStackTrace()
        }
    }
}
