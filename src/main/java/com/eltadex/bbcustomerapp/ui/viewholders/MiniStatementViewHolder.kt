/*
 * Shows one mini statement transaction by copying the Statement fields into the row's text views
 * and picking an arrow icon named after the amount type. Any failure, such as a wrong item type or
 * a missing transaction type, is logged, and the fields after the failing step are left as they
 * were.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Statement
import java.util.Locale

class MiniStatementViewHolder(private val view: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {

    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        try {
            // The cast throws ClassCastException for any item that is not a Statement, which the
            // catch logs without touching the views.
            data as Statement
            view.findViewById<TextView>(R.id.edt_displayName).text = data.amount
            view.findViewById<TextView>(R.id.transactionDate).text = data.date
            view.findViewById<TextView>(R.id.transactionNumber).text = data.amountType?.uppercase(Locale.getDefault())
            view.findViewById<TextView>(R.id.transactionName).text = data.account_Num
            // For example, "fund_transfer" becomes "FUND TRANSFER"; a null tran_Type throws here,
            // so the time and icon below are not set.
            view.findViewById<TextView>(R.id.transactionType).text = data.tran_Type!!.uppercase(Locale.getDefault()).replace("_", " ")
            view.findViewById<TextView>(R.id.transactionTime).text = data.transaction_Time
            val context = view.context
            val resources = context.resources
            // For example, amountType "Credit" looks up the mipmap "credit_arrow"; a null
            // amountType produces "null_arrow". getIdentifier returns 0 when no resource matches,
            // so the icon keeps its current image.
            val resourceId = resources.getIdentifier("${data.amountType?.lowercase(Locale.getDefault())}_arrow", "mipmap", context.packageName)
            if (resourceId > 0) {
                view.findViewById<ImageView>(R.id.iv_amountType).setImageResource(resourceId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
