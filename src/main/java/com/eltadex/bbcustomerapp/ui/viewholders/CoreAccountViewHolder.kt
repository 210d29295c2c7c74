package com.eltadex.bbcustomerapp.ui.viewholders

import android.view.View
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.model.CoreAccount
import org.greenrobot.eventbus.EventBus

/**
 * One core account offered for linking: its number, the chosen row marked, the account posted on
 * the event bus when tapped.
 */
class CoreAccountViewHolder(private val view: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {

    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        // Only CoreAccount items may be bound here; any other type throws ClassCastException.
        val coreAccount = data as CoreAccount
        view.findViewById<TextView>(R.id.accountNumber).text = coreAccount.accountNumber
        // 1 marks the chosen account; it is reset to 0 once drawn
        view.isSelected = coreAccount.position == 1
        // Because position is cleared here, the same item drawn again later shows unselected
        // unless position is set back to 1.
        coreAccount.position = 0
        // The listener is replaced on every bind, so a tap posts the account currently shown in
        // this row.
        view.setOnClickListener { EventBus.getDefault().post(coreAccount) }
    }
}
