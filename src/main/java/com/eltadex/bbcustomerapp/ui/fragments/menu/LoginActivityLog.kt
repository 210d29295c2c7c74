/*
 * Fetches the user's login activity records from the server and shows them in an expandable list.
 * initView starts the request with a progress dialog. The success callback stores the records,
 * appends one month title per record to titleList, and then builds the adapter from both. All
 * groups are expanded and group clicks are consumed, so the list stays fully open.
 */
package com.eltadex.bbcustomerapp.ui.fragments.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.ImageView
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.ExpandableListViewAdapter
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ActivityLog
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog

class LoginActivityLog : BaseFragment() {
    /**
     * Assigned only in initAdapter, so reading it before a non-empty response throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: ExpandableListViewAdapter
    /**
     * Holds one title per record, in response order, so index i pairs with listData[i]. Each
     * successful response appends to it.
     */
    val titleList = ArrayList<String>()
    var activityLog: Array<ActivityLog>? = null
    /**
     * Points to the same array as activityLog once the adapter is built.
     */
    var listData: Array<ActivityLog>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_activity_log, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        getActivityLogs()
    }

    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            HomeController.get().back()
        }
    }

    /**
     * This method will initialize the adapter
     */
    private fun initAdapter() {
        // The lookup is repeated for every use below, and this check guards the first one.
        if (requireView().findViewById<ExpandableListView>(R.id.activity_log_rv) != null) {
            this.listData = this.activityLog

            // The !! holds here because this is only called after activityLog was set to a
            // non-empty array.
            adapter = ExpandableListViewAdapter(AppClass.ctx, titleList, this.listData!!.toList())
            requireView().findViewById<ExpandableListView>(R.id.activity_log_rv).setAdapter(adapter)
            var count = adapter.groupCount
            // Expands every group; for example, three records give groups 0, 1 and 2 expanded.
            for (i in 0 until count) requireView().findViewById<ExpandableListView>(R.id.activity_log_rv).expandGroup(i)
            // Returning true consumes the click, so a group can never be collapsed.
            requireView().findViewById<ExpandableListView>(R.id.activity_log_rv).setOnGroupClickListener(ExpandableListView.OnGroupClickListener { parent, v, groupPosition, id -> return@OnGroupClickListener true })
        }
    }

    /**
     * get activity logs
     */
    private fun getActivityLogs() {
        showProgressDialog()
        val request = BodyParams.DataRequestParam("LOGIN_ACTIVITY", "DATA_REQUEST")
        HomeController.get().homeNetworkCall(request, object : ServiceListner {
            override fun success(obj: Response?) {
                // The dialog is dismissed before any checks, so the spinner closes in every
                // success case.
                dismissProgressDialog()
                // A null or empty list leaves the screen with no adapter and no message.
                if (obj!!.body!!.activityLog != null && obj.body!!.activityLog!!.size > 0) {
                    activityLog = obj.body!!.activityLog!!
                    activityLog!!.forEach {
                        // If a record has no Month, the !! throws a NullPointerException.
                        titleList.add(it.Month!!)
                    }
                    initAdapter()
                }
            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // Shows the server's ResponseMessage; a null header throws on the !!.
                Applog.toastDialog(obj!!.ResponseMessage)
            }
        })
    }
}
