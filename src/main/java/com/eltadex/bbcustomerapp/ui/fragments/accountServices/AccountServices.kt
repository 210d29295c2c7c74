/*
 * Shows a list of account services and, when an AccountStatementSubscriptionEventBus event
 * arrives, fetches account statement subscription data from the server. initAdapter builds the
 * AccountServicesModel rows, adding the statement subscription and alias management rows only when
 * their SessionData flags are "T". It hands the rows to RecyclerViewGeneralAdapter with a factory
 * that picks view holders by each item's itemViewType. The fragment is registered on the default
 * EventBus only between onStart and onStop. A received event triggers a DATA_REQUEST call through
 * HomeController, whose result opens the subscription screen, shows a "Data not found" dialog, or
 * reports a failure status.
 */
package com.eltadex.bbcustomerapp.ui.fragments.accountServices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.base.adapter.ViewHolderFactory
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.datasource.local.SessionData
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.AccountServicesModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.eventbus.AccountStatementSubscriptionEventBus
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.viewholders.getSpecificViewHolder
import com.eltadex.bbcustomerapp.util.Applog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AccountServices : BaseFragment() {

    /**
     * Assigned only in initAdapter; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>
    /**
     * Backing list for the adapter; rows are only appended, never cleared, so each initAdapter
     * call adds the full set again.
     */
    private val list: MutableList<RecyclerViewBaseAdapter.AdapterDataType> = ArrayList()
    /**
     * Read once when the fragment is constructed, from the app-wide component.
     */
    private var sessionData: SessionData = AppClass.appComponent.sessionData


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_account_services, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        initAdapter()
    }

    /**
     * getIdentifier returns 0 when no drawable of that name exists in the app package.
     */
    private fun getResourceID(resourceName: String): Int {
        return resources.getIdentifier(resourceName, "drawable", requireContext().packageName)
    }

    /**
     * Same lookup in the mipmap folder; only the alias management icon uses it.
     */
    private fun getMipmapID(resourceName: String): Int {
        return resources.getIdentifier(resourceName, "mipmap", requireContext().packageName)
    }

    /**
     * The order of the add calls is the display order; each model takes a label, an icon id and an
     * action code string.
     */
    private fun initAdapter() {
        list.add(
            AccountServicesModel(
                "Change PIN",
                getResourceID("change_pin"), "CHANGE_PASSWORD"
            )
        )
        list.add(
            AccountServicesModel(
                "Link Accounts",
                getResourceID("link_ic"), "LINK_ACCOUNT"
            )
        )
        list.add(
            AccountServicesModel(
                "Receive Cash",
                getResourceID("receive_money_ic"), "REMITTANCE_RECEIVE"
            )
        )
        list.add(
            AccountServicesModel(
                "Withdraw Cash",
                getResourceID("withdraw_ic"), "CASH_WITHDRAW"
            )
        )
        list.add(
            AccountServicesModel(
                "Transaction Limit",
                getResourceID("limit_ic"), "VIEW_LIMITS"
            )
        )
        list.add(
            AccountServicesModel(
                "Balance Inquiry",
                getResourceID("balance_inquiry_ic"), "BALANCE_INQUIRY"
            )
        )
        list.add(
            AccountServicesModel(
                "Mini Statement",
                getResourceID("mini_statement_ic"),
                "MINI_STATEMENT"
            )
        )
        list.add(
            AccountServicesModel(
                "Account Statement",
                getResourceID("icon_account_statement"),
                "ACCOUNT_STATEMENT"
            )
        )

        // The !! throws NullPointerException if the flag was never set, and the match is exact, so
        // only "T" adds the row.
        val accountStatementSubscriptionEnabled = sessionData.accountStatementSubscriptionEnabled!!
        if (accountStatementSubscriptionEnabled == "T")
            list.add(
                AccountServicesModel(
                    "Statement Subscription Facility",
                    getResourceID("mini_statement_ic"),
                    "ACCOUNT_STATEMENT_SUBSCRIPTION"
                )
            )

        list.add(
            AccountServicesModel(
                "Retail Payment",
                getResourceID("retail_payment"),
                "RETAIL_PAYMENT"
            )
        )
        // This flag tolerates null or empty values, and with ignoreCase false a lowercase "t" does
        // not add the row.
        AppClass.appComponent.sessionData.apply {
            if (!this.raastEnabled.isNullOrEmpty()) {
                if (this.raastEnabled.equals("T", false)) {
                    list.add(
                        AccountServicesModel(
                            "Alias Management",
                            getMipmapID("icon_alias_mgmt"), "ALIAS_MANAGEMENT"
                        )
                    )
                }
            }
        }
        adapter =
            RecyclerViewGeneralAdapter(list,
                object : ViewHolderFactory<RecyclerViewBaseAdapter.AdapterDataType> {
                    // The view type comes from each item itself, so different model types in the
                    // list can use different holders.
                    override fun getItemViewType(
                        position: Int,
                        list: MutableList<RecyclerViewBaseAdapter.AdapterDataType>
                    ): Int = list[position].itemViewType

                    override fun createViewHolder(
                        parent: ViewGroup?,
                        viewType: Int
                    ): GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType> {
                        // context!! throws if a holder is created while the fragment is detached.
                        return getSpecificViewHolder(context!!, parent, viewType)
                    }
                })

        requireView().findViewById<RecyclerView>(R.id.accountService_rv).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.accountService_rv).layoutManager =
            LinearLayoutManager(context)
    }

    override fun initListeners() {
        // The back arrow pops the current screen through HomeController.
        requireView().findViewById<ImageView>(R.id.backFromSendMoney).setOnClickListener {
            HomeController.get().back()
        }
    }

    override fun onStart() {
        // Registering in onStart and unregistering in onStop means events are delivered only while
        // the fragment is started.
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * With the default greenrobot thread mode this runs on the thread that posted the event, so
     * the progress dialog is shown from that thread.
     */
    @Subscribe
    fun onGetSubscriptionRequestEventBus(accountStatementSubscriptionEventBus: AccountStatementSubscriptionEventBus) {
        getAccountStatementSubscription()
    }

    private fun getAccountStatementSubscription() {
        // Both callbacks dismiss this dialog before doing anything else.
        showProgressDialog()
        val request: Request =
            BodyParams.DataRequestParam("ACCOUNT_STATEMENT_SUBSCRIPTION", "DATA_REQUEST")
        HomeController.get().homeNetworkCall(request, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                // The !! operators throw if the response or its body is null, after the dialog is
                // already dismissed.
                val data1 = obj!!.body!!.data1
                // Null or empty data1 shows a one-button dialog whose callback does nothing.
                if (!data1.isNullOrEmpty())
                    HomeController.get().showAccountStatementSubscription(data1)
                else {
                    Applog.toastDialogWithOneOption("Data not found", object : Callback<String> {
                        override fun invoke(obj: String) {
                        }
                    })
                }
            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // Reports a failed status with the server message and code; obj!! throws if the
                // header is null.
                HomeController.get().showAccountStatementStatus(
                    false,
                    obj!!.ResponseMessage,
                    obj.Code
                )

            }

        })
    }
}
