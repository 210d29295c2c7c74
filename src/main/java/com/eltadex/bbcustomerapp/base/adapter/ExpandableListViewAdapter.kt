/*
 * Feeds an ExpandableListView from two parallel lists. titleList gives the group headers and
 * dataList[i].LoginActivity gives the rows under header i. With titles ["Jan", "Feb"] and 3 and 0
 * logins, there are 2 groups with 3 and 0 children. Group and child views are inflated only when
 * no recycled view is handed in, and only their texts are reset.
 */
package com.eltadex.bbcustomerapp.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ActivityLog
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ActivityLogData

/**
 * Expandable list of login activity: group i is titled titleList[i] (a month) and holds the
 * logins of dataList[i].LoginActivity, so both lists must line up by index.
 */
class ExpandableListViewAdapter(private val context: Context, private val titleList: List<String>, private val dataList: List<ActivityLog>) : BaseExpandableListAdapter() {

    override fun getGroupCount(): Int = titleList.size

    /**
     * This indexes dataList by the group position, so a dataList shorter than titleList throws
     * IndexOutOfBoundsException here.
     */
    override fun getChildrenCount(listPosition: Int): Int = dataList[listPosition].LoginActivity.size

    override fun getGroup(listPosition: Int): Any = titleList[listPosition]

    override fun getChild(listPosition: Int, expandedListPosition: Int): Any =
        dataList[listPosition].LoginActivity[expandedListPosition]

    override fun getGroupId(listPosition: Int): Long = listPosition.toLong()

    /**
     * A child id is unique only inside its group: the first login of every month has id 0. Since
     * hasStableIds is false, these ids don't need to identify items across data changes.
     */
    override fun getChildId(listPosition: Int, expandedListPosition: Int): Long = expandedListPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean = true

    override fun getGroupView(listPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        // A recycled view was made from this same layout, so tx_group_date is present and only its
        // text has to be set.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.li_account_statement_date, parent, false)
        view.findViewById<TextView>(R.id.tx_group_date).text = getGroup(listPosition) as String
        return view
    }

    override fun getChildView(listPosition: Int, expandedListPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.li_activity_log, parent, false)
        // This cast needs every LoginActivity element to be an ActivityLogData; any other type
        // throws ClassCastException.
        val login = getChild(listPosition, expandedListPosition) as ActivityLogData
        view.findViewById<TextView>(R.id.activityLogDevice).text = login.Device
        view.findViewById<TextView>(R.id.activityLogDate).text = login.Date
        view.findViewById<TextView>(R.id.activityLogTime).text = login.Time
        return view
    }
}
