/*
 * Shows the list of in-app notifications in a RecyclerView, reusing the array held in
 * AppClass.appComponent.cacheNotificationModel when it has entries and otherwise requesting it
 * from the server through HomeController. initView picks the source, and both paths end in
 * initAdapter, which refills the shared list field and either binds the adapter or reveals the
 * empty-state text. A successful fetch is drawn first and then written into the cache, so a later
 * visit can skip the network call.
 */
package com.eltadex.bbcustomerapp.ui.fragments.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter.AdapterDataType
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.NotificationModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import com.eltadex.bbcustomerapp.util.Applog

import java.util.ArrayList

class InAppNotification : BaseFragment() {
    /**
     * Assigned only when initAdapter receives at least one notification; with an empty or null
     * result it stays unset.
     */
    lateinit var adapter: RecyclerViewGeneralAdapter<AdapterDataType>
    /**
     * Backing list handed to the adapter; initAdapter clears and refills it on every call, so it
     * holds only the latest result.
     */
    private val list = ArrayList<AdapterDataType>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_inapp_notification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)

    }

    /**
     * Null and an empty array are handled alike: both leave the list empty, so the empty-state
     * text is shown instead of a list. Each NotificationModel goes into the AdapterDataType list,
     * and its itemViewType later selects the row's view holder.
     */
    private fun initAdapter(notification: Array<NotificationModel>?) {
        list.clear()
        notification?.forEach {
            list.add(it)
        }
        // The server callback can arrive after the fragment's view is gone; the list is still
        // refilled, but nothing is bound.
        if (view == null) return
        if (list.size == 0) {
            view?.findViewById<TextView>(R.id.tv_Forempty)!!.visibility = View.VISIBLE
            return
        }

        adapter = RecyclerViewGeneralAdapter(
            list,
            object : ViewHolderFactory<AdapterDataType> {
                // The view type is read from the item itself and then passed to
                // getSpecificViewHolder, so different item kinds can share one adapter.
                override fun getItemViewType(position: Int, list: List<AdapterDataType>): Int {
                    return list[position].itemViewType
                }

                override fun createViewHolder(
                    parent: ViewGroup?,
                    viewType: Int
                ): GeneralViewHolder<AdapterDataType> {
                    return getSpecificViewHolder(context!!, parent, viewType)

                }
            })
        view?.findViewById<RecyclerView>(R.id.notification_rv)!!.adapter=adapter
        view?.findViewById<RecyclerView>(R.id.notification_rv)!!.layoutManager = LinearLayoutManager(context)

    }

    /**
     * isNullOrEmpty treats a null cache and an empty array the same way, so a cached empty result
     * also triggers a fresh request.
     */
    override fun initView() {
        // Fetch from the server only when nothing is cached yet
        if (AppClass.appComponent.cacheNotificationModel.notification.isNullOrEmpty()){
            getNotifications()
        }else{
            initAdapter(AppClass.appComponent.cacheNotificationModel.notification)
        }

    }


    override fun initListeners() {

        view?.findViewById<ImageView>(R.id.backFromSendMoney)!!
            .setOnClickListener { HomeController.get().back() }

    }

    private fun getNotifications() {
        showProgressDialog()
        // Asks for the whole IN_APP_NOTIFICATION list as DATA_REQUEST; NotificationDetail sends
        // the same type as INQUIRY with an id to get a single item.
        val request: Request = BodyParams.DataRequestParam("IN_APP_NOTIFICATION", "DATA_REQUEST")

        HomeController.get().
        homeNetworkCall(request, object : ServiceListner {

            // The progress dialog is closed on both outcomes; on failure the server's message is
            // shown and the list stays as it was.
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                Applog.toastDialog(obj!!.ResponseMessage)

            }

            override fun success(obj: Response?) {
                dismissProgressDialog()

                // If notificationModel is null, initAdapter shows the empty text and null is
                // cached, so the next initView fetches again.
                val id = obj!!.body!!.notificationModel
                initAdapter(id)
                // Cached only after drawing. For example, a response with 5 items fills the list,
                // and the cache keeps those 5 items for later visits.
                AppClass.appComponent.cacheNotificationModel.notification=id

            }

        }
        )
    }

}
