/*
 * Feeds an ExpandableListView with an account statement grouped under headers. Group i takes its
 * header text from titleList[i] and its rows from dataList[i].RECORDS, so the two lists must be
 * parallel and dataList at least as long as titleList. getGroupCount counts only titleList, so a
 * shorter dataList fails with an index error once group rows are asked for. Each row is coloured
 * and labelled DR or CR from its ACTION value. Amount, narration and balance are shown as
 * supplied.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.AccountStatementRecord
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.StatementRecords

/**
 * titleList and dataList are matched by index; nothing here checks that their lengths agree.
 */
class AccountStatementAdapter(private val context: Context, private val titleList: List<String>, private val dataList: List<StatementRecords>) : BaseExpandableListAdapter() {

    override fun getChild(listPosition: Int, expandedListPosition: Int): Any {
        // A group whose RECORDS is null throws NullPointerException here and in getChildrenCount.
        return this.dataList[listPosition].RECORDS!![expandedListPosition]
    }

    override fun getChildId(listPosition: Int, expandedListPosition: Int): Long {
        // Ids are just positions, which matches hasStableIds returning false.
        return expandedListPosition.toLong()
    }

    override fun getChildView(listPosition: Int, expandedListPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {

        // The parameter is shadowed so a freshly inflated row can be assigned to it.
        var convertView = convertView

        val model = getChild(listPosition, expandedListPosition) as AccountStatementRecord
        if (convertView == null) {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated once without a parent; the list then passes the same view back as
            // convertView for reuse.
            convertView = layoutInflater.inflate(R.layout.li_account_statement, null)
        }

        when {
            // Only the exact string "Debit" counts as a debit; "debit", "Credit" or anything else
            // goes to the credit branch. A null ACTION throws.
            model.ACTION!! == "Debit" -> {
                convertView!!.findViewById<ImageView>(R.id.ic_trans_type).setImageResource(R.mipmap.icon_dr_send)

                // Each branch sets the icon, label and all three colours, because a reused row
                // still carries the previous row's styling.
                convertView.findViewById<TextView>(R.id.transactionTypeText).setTextColor(ContextCompat.getColor(context, R.color.colorRed))
                convertView.findViewById<TextView>(R.id.transactionTypeText).text = "DR"

                convertView.findViewById<TextView>(R.id.tx_trans_amount).setTextColor(ContextCompat.getColor(context, R.color.colorRed))
                convertView.findViewById<TextView>(R.id.tx_running_balance).setTextColor(ContextCompat.getColor(context, R.color.colorRed))

            }
            else -> {
                convertView!!.findViewById<ImageView>(R.id.ic_trans_type).setImageResource(R.mipmap.icon_credit_recieved)

                convertView.findViewById<TextView>(R.id.transactionTypeText).setTextColor(ContextCompat.getColor(context, R.color.account_statement_credit_text_color))
                convertView.findViewById<TextView>(R.id.transactionTypeText).text = "CR"

                convertView.findViewById<TextView>(R.id.tx_trans_amount).setTextColor(ContextCompat.getColor(context, R.color.account_statement_credit_text_color))
                convertView.findViewById<TextView>(R.id.tx_running_balance).setTextColor(ContextCompat.getColor(context, R.color.account_statement_credit_text_color))
            }
        }

        // TRAN_AMOUNT and AVAILABLE_BALANCE are shown unformatted.
        convertView.findViewById<TextView>(R.id.tx_trans_amount).text = model.TRAN_AMOUNT
        convertView.findViewById<TextView>(R.id.tx_trans_desc).text = model.NARRATION
        convertView.findViewById<TextView>(R.id.tx_running_balance).text = model.AVAILABLE_BALANCE

        return convertView
    }

    override fun getChildrenCount(listPosition: Int): Int {
        return this.dataList[listPosition].RECORDS!!.size
    }

    override fun getGroup(listPosition: Int): Any {
        return this.titleList[listPosition]
    }

    override fun getGroupCount(): Int {
        return this.titleList.size
    }

    override fun getGroupId(listPosition: Int): Long {
        return listPosition.toLong()
    }

    override fun getGroupView(listPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {

        var view = convertView

        val headerItem = getGroup(listPosition) as String
        if (view == null) {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Header rows use their own layout, so group and child views are never reused for each
            // other.
            view = layoutInflater.inflate(R.layout.li_account_statement_date, null)
        }

        view!!.findViewById<TextView>(R.id.tx_group_date).text = headerItem

        return view

    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean {
        return true
    }

}
