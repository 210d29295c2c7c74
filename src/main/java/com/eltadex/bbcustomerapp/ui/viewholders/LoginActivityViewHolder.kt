/*
 * Binds a Statement into a transaction row. It copies the amount, date, time, account number and
 * upper-cased type texts, then picks an arrow icon by name from amountType. Any exception, such as
 * a failed cast or a null tran_Type, is printed and skips the remaining steps.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Statement

class LoginActivityViewHolder(private val view: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {

    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        try {
            val statement = data as Statement
            (view.findViewById<View>(R.id.edt_displayName) as TextView).text = statement.amount
            (view.findViewById<View>(R.id.transactionDate) as TextView).text = statement.date
            (view.findViewById<View>(R.id.transactionNumber) as TextView).text = statement.amountType?.toUpperCase()
            (view.findViewById<View>(R.id.transactionName) as TextView).text = statement.account_Num
            (view.findViewById<View>(R.id.transactionType) as TextView).text = statement.tran_Type!!.toUpperCase().replace("_", " ")
            (view.findViewById<View>(R.id.transactionTime) as TextView).text = statement.transaction_Time

            val res = view.context.resources
            // The resource name is built at runtime: amountType "Credit" looks up mipmap
            // "credit_arrow", and a null amountType gives "null_arrow".
            val resId = res.getIdentifier(statement.amountType?.toLowerCase() + "_arrow", "mipmap", view.context.packageName)
            // getIdentifier returns 0 when no resource matches, and in that case the current icon
            // stays unchanged.
            if (resId > 0) {
                (view.findViewById<View>(R.id.iv_amountType) as ImageView).setImageResource(resId)
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
