/*
 * Shows the user's repeatable past activities in a pull-to-refresh list and opens a repeat
 * send-money or bill-payment screen for an activity posted on the default EventBus.
 * getRepeatActivity sends a "REPEAT"/"DATA_REQUEST" call through HomeController. On success it
 * rebuilds the adapter and caches the nick, bank, bill company and purpose arrays.
 * onGetDataFromRepeatClick reads those cached arrays, so an event that arrives before any
 * non-empty response only shows an error toast. Events are received only between onStart and
 * onStop.
 */
package com.eltadex.bbcustomerapp.ui.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Activity
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Bank
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BillComp
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Nick
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import com.eltadex.bbcustomerapp.util.Applog
import kotlinx.android.synthetic.main.fr_repeat.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class Repeat : BaseFragment() {
    /**
     * Replaced by a new adapter on every successful load that has activities; being lateinit, it
     * cannot be read before the first such load.
     */
    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    /**
     * Backing list shared with the adapter; initAdapter clears and refills it in place.
     */
    private val list =
        mutableListOf<RecyclerViewBaseAdapter.AdapterDataType>()

    /**
     * Lookup arrays kept across refreshes and read by onGetDataFromRepeatClick; each stays null
     * until a response carries entries for it.
     */
    var nickList: Array<Nick>? = null
    var bankList: Array<Bank>? = null
    var billCompanyList: Array<BillComp>? = null
    var purposeList: Array<GenericDataHolder>? = null

    /**
     * Set only inside onGetDataFromRepeatClick right before being passed on, so reading one before
     * a matching event throws.
     */
    lateinit var selectedNick: Nick
    lateinit var selectedBank: Bank
    lateinit var selectedBillCompany: BillComp


    override fun initListeners() {

    }

    /**
     * Reloads only when the page becomes visible and the session flag asks for it. The flag is
     * cleared before the call, so later visibility changes do not trigger another reload until the
     * flag is set again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (AppClass.appComponent.sessionData.needToUpdateRepeatTask) {
                AppClass.appComponent.sessionData.needToUpdateRepeatTask = false
                getRepeatActivity()

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fr_repeat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    /**
     * Loads the list once on setup and again on every pull-to-refresh gesture.
     */
    override fun initView() {
        getRepeatActivity()

        swipeContainer.setOnRefreshListener { getRepeatActivity() }

        swipeContainer!!.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )

    }

    /**
     * Requires a non-null array, since the !! throws on null; the only caller passes it after an
     * isNullOrEmpty check.
     */
    private fun initAdapter(activityList: Array<Activity>?) {
        list.clear()
        list.addAll(activityList!!.toList())


        adapter =
            RecyclerViewGeneralAdapter(list, object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {
                override fun getItemViewType(
                    position: Int,
                    list: MutableList<RecyclerViewBaseAdapter.AdapterDataType>
                ): Int {
                    // Each item supplies its own view type, which getSpecificViewHolder uses to
                    // choose the holder.
                    return list[position].getItemViewType()
                }

                override fun createViewHolder(
                    parent: ViewGroup?,
                    viewType: Int
                ): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> {

                    return getSpecificViewHolder(context!!,
                        parent,
                        viewType
                    )


                }
            })

        // Safe calls because the response can arrive after the view is gone.
        repeat_listRV?.adapter = adapter
        repeat_listRV?.layoutManager = LinearLayoutManager(context)
    }

    private fun getRepeatActivity() {
        // Shows the refresh spinner while the request runs; both callbacks hide it again.
        if (swipeContainer != null) {
            swipeContainer.isRefreshing = true
        }
        val request = BodyParams.DataRequestParam("REPEAT", "DATA_REQUEST")
        HomeController.get().homeNetworkCall(request,
            object : ServiceListner {
                override fun success(obj: Response?) {

                    dismissProgressDialog()
                    if (swipeContainer != null) {
                        swipeContainer.isRefreshing = false
                    }

                    val repeatActivity = obj?.body?.repeatTask?.activityList
                    // Missing or empty activities only show the placeholder image. The adapter and
                    // cached arrays keep whatever an earlier load put in them.
                    if (repeatActivity.isNullOrEmpty()) {
                        repeatNotFoundIV?.visibility = View.VISIBLE
                    } else {
                        repeatNotFoundIV?.visibility = View.GONE
                        initAdapter(obj?.body?.repeatTask?.activityList)

                        // Lookup lists are only replaced when the response carries entries
                        when {
                            !obj?.body?.repeatTask?.nickList.isNullOrEmpty() -> nickList =
                                obj?.body?.repeatTask?.nickList
                        }
                        when {
                            !obj?.body?.repeatTask?.bankList.isNullOrEmpty() -> bankList =
                                obj?.body?.repeatTask?.bankList
                        }
                        when {
                            !obj?.body?.repeatTask?.billCompanyList.isNullOrEmpty() -> billCompanyList =
                                obj?.body?.repeatTask?.billCompanyList
                        }
                        when {
                            !obj?.body?.repeatTask?.purposeList.isNullOrEmpty() -> purposeList =
                                obj?.body?.repeatTask?.purposeList
                        }
                    }
                }

                // Stops the spinner and shows the server's message, if there is one, as a toast.
                override fun fail(obj: ResponseHeader?) {
                    swipeContainer?.isRefreshing = false
                    dismissProgressDialog()
                    obj?.ResponseMessage?.let { Applog.toastDialog(it) }
                }
            })
    }

    /**
     * Registration is paired with the unregister in onStop, so events are delivered only while the
     * fragment is started.
     */
    override fun onStart() {
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Handles SEND_MONEY and BILL_PAYMENT activity types. A null or any other type is ignored
     * without feedback.
     */
    @Subscribe
    fun onGetDataFromRepeatClick(activityRepeat: Activity) {
        activityRepeat.activityType?.let {
            when (it) {
                "SEND_MONEY" -> {
                    // Needs a cached nick whose ID equals the activity's nickId. An empty or
                    // missing list, or no match, shows a toast and stops. A missing purpose list
                    // is passed on as an empty array.
                    if (nickList != null && nickList!!.isNotEmpty()) {

                        var found = false
                        for (item: Nick in nickList!!) {
                            if (item.ID == activityRepeat.nickId) {
                                selectedNick = item
                                found = true
                                break
                            }
                        }
                        if (!found) {
                            Applog.toastDialog("Error to fetch Nick")
                            return
                        }

                        HomeController.get().showSendMoneyThroughBeneficiaryForRepeat("Repeat Payment", activityRepeat, selectedNick, purposeList ?: arrayOf())
                    } else {
                        Applog.toastDialog("Error to fetch Nick")
                    }
                }
                "BILL_PAYMENT" -> {
                    if (billCompanyList != null && billCompanyList!!.isNotEmpty()) {

                        // Picks the company whose COMPANY_CODE matches. Unlike a missing nick, a
                        // missing match does not stop the flow, and the call below receives the
                        // whole billCompanyList.
                        for (item: BillComp in billCompanyList!!) {
                            if (item.COMPANY_CODE == activityRepeat.companyCode) {
                                selectedBillCompany = item
                                break
                            }
                        }

                        // Uses the same nick rule as SEND_MONEY: no cached nicks, or no ID match,
                        // shows a toast and opens nothing.
                        if (nickList != null && nickList!!.isNotEmpty()) {

                            var found = false
                            for (item: Nick in nickList!!) {
                                if (item.ID == activityRepeat.nickId) {
                                    selectedNick = item
                                    found = true
                                    break
                                }
                            }
                            if (!found) {
                                Applog.toastDialog("Error to fetch Nick")
                                return
                            }

                            HomeController.get().showPayBillsForRepeat("Repeat Payment", activityRepeat, selectedNick, billCompanyList!!)
                        } else {
                            Applog.toastDialog("Error to fetch Nick")
                        }
                    } else {
                        Applog.toastDialog("Error to fetch Company")
                    }
                }
            }
        }
    }

}
