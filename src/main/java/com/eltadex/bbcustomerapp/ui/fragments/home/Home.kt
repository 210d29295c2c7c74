/*
 * Home screen fragment that shows the account title, the balance and a savings (gulak) total, and
 * hosts a two-tab pager with Wallet and Repeat pages. When its views are ready it either sends the
 * user to CNIC update, or fills the views and starts its requests through HomeController. Those
 * requests return to anonymous ServiceListner callbacks that write the results into the fragment's
 * views and into SessionData. It also schedules delayed dialogs and listens for EventBus events
 * while started. The SessionData flags it reads and writes, and the CHANGE_PIN_REQUIRED_TIME value
 * in shared preferences, decide which popups appear and how often.
 */
package com.eltadex.bbcustomerapp.ui.fragments.home

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.constant.Constant
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.DoubleClickListener
import com.eltadex.bbcustomerapp.datasource.local.SessionData
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.bean.transfer_bean.CreateAccountTransferObject
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.ui.activities.HomeActivity
import com.eltadex.bbcustomerapp.ui.adapter.FragmentPagerAdapter
import com.eltadex.bbcustomerapp.ui.fragments.accountServices.LinkedAccount
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Util

import java.text.NumberFormat
import java.util.Locale

import kotlinx.android.synthetic.main.fr_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class Home : BaseFragment() {

    /**
     * Index of the pager tab shown first: 0 is Wallet and 1 is Repeat, matching the order in which
     * initView adds the pages.
     */
    var pageNumber: Int = 0
    /**
     * Read once, when the fragment object is constructed; some writes below go through
     * AppClass.appComponent.sessionData instead of this field.
     */
    var sessionData: SessionData = AppClass.appComponent.sessionData
    var createAccountTransferObject: CreateAccountTransferObject = CreateAccountTransferObject()
    /**
     * Only when this equals the HomeActivity class name does initView run the remarketing or PIN
     * checks.
     */
    var action = ""
    /**
     * Placeholder put into the gulak balance text before a total is known, or when the total is
     * not positive.
     */
    var gBalance = "--"

    companion object {
        /**
         * The page is set as a plain property rather than in fragment arguments, so a fragment
         * recreated by the system starts again at page 0.
         */
        fun instance(pageNumber: Int): Home {
            return Home().apply {
                this.pageNumber = pageNumber
            }
        }

        fun instanceActivity(action: String): Home {
            return Home().apply {
                this.action = action
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        // An expired CNIC only opens the update screen, and none of the views below are filled.
        if (sessionData.isCnicExpired) {
            HomeController.get().showCnicUpdate(Home::class.java.name)
        } else {

            // An empty account title is treated as having no session: preferences and session are
            // cleared and authentication is opened, but the rest of initView still runs after
            // finish.
            when (sessionData.ACCOUNT_TITLE.length) {
                0 -> {
                    AppClass.appComponent.sharePrefMgr.clearPrefs()
                    AppClass.appComponent.sessionData.clearSessionData()
                    startActivity(Intent(requireActivity(), AuthenticationActivity::class.java))
                    requireActivity().finish()
                }
            }
            userName.text = sessionData.ACCOUNT_TITLE.toString()
            homeAmount.text = "Rs. ${sessionData.BALANCE}"
            // Only "F" picks the female icon; any other value, including an empty one, shows the
            // male icon.
            if (sessionData.gender == "F") {
                home_profileIV.setImageResource(R.mipmap.icon_female)
            } else {
                home_profileIV.setImageResource(R.mipmap.icon_male)
            }

            getMyGulaks()

            // The linking request is sent only when linking is enabled and the sheet has not been
            // shown yet; getLinkedAccounts sets linkingAccountShown once a list arrives, so later
            // calls skip it.
            if (sessionData.ACCOUNT_LINKING_ENABLED?.toInt() == 1 ) {
                if(sessionData.linkingAccountShown == false)
                  getLinkedAccounts()
            }
            val adapter = FragmentPagerAdapter(childFragmentManager)
            adapter.addFragment(Wallet(), "WALLET")
            adapter.addFragment(Repeat(), "REPEAT")

            home_ViewPager.adapter = adapter
            // With only two pages, a limit of 1 keeps the other tab's page alive while this one is
            // shown.
            home_ViewPager.offscreenPageLimit = 1
            home_ViewPager.currentItem = pageNumber
            home_TabLayout.setupWithViewPager(home_ViewPager)

            // After 1000 ms a non-empty CNIC expiry message is shown as a dialog: "no" dismisses
            // Util.ProgressDialog and "yes" opens CNIC update tagged with the HomeActivity name.
            Handler().postDelayed({
                if (!sessionData.CNIC_EXPIRY_MSG.isNullOrEmpty()) {

                    Applog.toastDialog(sessionData.CNIC_EXPIRY_MSG, Callback { value: String ->
                        when (value) {
                            "no" -> {
                                Util.ProgressDialog?.dismiss()
                            }
                            "yes" -> {
                                HomeController.get().showCnicUpdate(HomeActivity::class.java.name)
                            }
                        }
                    },"Update","Cancel")

                }
            }, 1000)
            home_myLifeStyleTV_Shimmer.startShimmerAnimation()
            home_myLifeStyleTV_Shimmer.setShimmerAngle(0)

            //action is set when this fragment is opened from HomeActivity
            if(action == HomeActivity::class.java.name){
                // The remarketing popup takes priority. Its text is cleared before it is shown so
                // it appears once, and the PIN check is skipped on that pass.
                if(sessionData.REMARKITING_POPUP.length>0){
                    sessionData.REMARKITING_POPUP = ""
                    HomeController.get().showRemarketingPopUP(Home::class.java.name)
                }else{
                    updatePinCheck()
                }

            }
        }
    }

    /**
     * A double tap on any of the four balance views refreshes the balance; a single tap does
     * something only on the gulak row.
     */
    override fun initListeners() {
        home_mySubscriptionTV.setOnClickListener {
            HomeController.get().showSubscriptions()
        }
        home_profileIV.setOnClickListener {
            HomeController.get().showEditProfile()
        }
        home_myLifeStyleTV.setOnClickListener {
            HomeController.get().showLifeStyle()
        }
        homeAmount.setOnClickListener(object : DoubleClickListener() {
            override fun onSingleClick(v: View?) {

            }

            override fun onDoubleClick(v: View?) {
                updateBelance()
            }
        })
        userName.setOnClickListener(object : DoubleClickListener() {
            override fun onSingleClick(v: View?) {

            }

            override fun onDoubleClick(v: View?) {
                updateBelance()
            }
        })
        home_balanceTitleTV.setOnClickListener(object : DoubleClickListener() {
            override fun onSingleClick(v: View?) {

            }

            override fun onDoubleClick(v: View?) {
                updateBelance()
            }
        })
        // A single tap logs the click event and opens the gulak screen.
        llGulakBalance.setOnClickListener(object : DoubleClickListener() {
            override fun onSingleClick(v: View?) {
                val firebasemodel = FirebaseEventModel()
                firebasemodel.action_name = "Gulak_Balance_click"
                calFirebaseService(firebasemodel)
                HomeController.get().showGulak()
            }

            override fun onDoubleClick(v: View?) {
                updateBelance()
            }

        })

        // The main-view event is logged each time the listeners are set up.
        val firebasemodel = FirebaseEventModel()
        firebasemodel.action_name = "Gulak_Main_view"
        calFirebaseService(firebasemodel)
    }

    /**
     * The fragment receives events only between onStart and onStop; an event posted while it is
     * stopped does not reach this handler.
     */
    override fun onStart() {
        EventBus.getDefault().register(this)
        super.onStart()

    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread, so events that touch
     * views here must be posted from the main thread. The parameter hides the sessionData field.
     */
    @Subscribe
    fun onUpdateSessionDataEventBus(sessionData: SessionData) {
        // updateBalance events are ignored unless needToUpdateBelance is set. The success path
        // of updateBelance clears that flag and eventBusAction.
        if (sessionData.eventBusAction == "updateBalance") {
            if (sessionData.needToUpdateBelance) {
                updateBelance()
            }
        } else if (sessionData.eventBusAction == "updateUserName") {
            userName.text = sessionData.ACCOUNT_TITLE.toString()
        } else if (sessionData.eventBusAction == "checkForUpdatePin") {
            updatePinCheck()
        }
    }

    /**
     * The title, balance and gulak rows are hidden behind the progress bar, the gulak total is
     * fetched again, and then a quick balance inquiry is sent.
     */
    fun updateBelance() {
        home_circular_progress_bar.visibility = View.VISIBLE
        userName.visibility = View.INVISIBLE
        home_balanceTitleTV.visibility = View.INVISIBLE
        homeAmount.visibility = View.INVISIBLE
        llGulakBalance.visibility = View.INVISIBLE
        getMyGulaks()

        val requestBodyParam = BodyParams.DataRequestParam(
                "QUICK_BALANCE",
                "INQUIRY")

        HomeController.get().homeNetworkCall(
                requestBodyParam, object : ServiceListner {
            override fun success(obj: Response?) {
                try {
                    home_circular_progress_bar.visibility = View.GONE
                    userName.visibility = View.VISIBLE
                    home_balanceTitleTV.visibility = View.VISIBLE
                    homeAmount.visibility = View.VISIBLE
                    llGulakBalance.visibility = View.VISIBLE
                    AppClass.appComponent.sessionData.eventBusAction = ""
                    AppClass.appComponent.sessionData.needToUpdateBelance = false
                    // The event flags are cleared before this line, so if Balance is missing the
                    // !! throws into the catch with the flags already cleared and the shown amount
                    // unchanged.
                    AppClass.appComponent.sessionData.BALANCE = obj?.body?.userDetail?.Balance!!
                    homeAmount.text = "Rs. ${sessionData.BALANCE}"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // On failure the event flags are left set, so a later updateBalance event still
            // triggers a refresh.
            override fun fail(obj: ResponseHeader?) {
                try {
                    home_circular_progress_bar.visibility = View.GONE
                    userName.visibility = View.VISIBLE
                    home_balanceTitleTV.visibility = View.VISIBLE
                    homeAmount.visibility = View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Parses the text as HTML: API 24 and later pass FROM_HTML_MODE_LEGACY, while older versions
     * use the one-argument form.
     */
    private fun setText(textView: TextView, text: String) {
        val result: Spanned
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            result = Html.fromHtml(text)
        }
        textView.text = result
    }

    private fun getMyGulaks() {
        // The stored total and the displayed text are reset before the request so that a stale
        // total does not remain on screen.
        sessionData.gulakBalance = 0
        //Set Default value
        setText(txtGulakBalance, getString(R.string.home_gulak_balance, gBalance))

        val requestBodyParam = BodyParams.DataRequestParam(
            "GET_MY_GULAKS",
            "DATA_REQUEST")

        HomeController.get().homeNetworkCall(requestBodyParam, object : ServiceListner {
            override fun success(obj: Response?) {
                var gulakbalance = 0.0
                // A customer without savings may get no gulakList, which leaves the total at 0.
                obj!!.body!!.gulakList?.forEach {
                    // Each GULAK_AMOUNT is converted with toDouble, so a fractional amount counts.
                    gulakbalance += it.GULAK_AMOUNT.toDouble()
                    // The first matured claim, matched without regard to case, opens the reward
                    // popup and sets popupShown. Later matured items, in this list or on later
                    // calls, show no further popup.
                    if (it.Claim.IS_MATURED.equals("YES", true)
                        && !sessionData.popupShown) {
                        HomeController.get().showClaimRewardPopup(childFragmentManager, it)
                        sessionData.popupShown = true
                    }
                }

                // For example, amounts "1500" and "250.5" add up to 1750.5, which is shown as
                // "1,750.5" in US format and stored as 1750, because toInt truncates.
                if (gulakbalance > 0) {
                    setText(txtGulakBalance,
                        getString(R.string.home_gulak_balance,
                            NumberFormat.getNumberInstance(Locale.US).format(gulakbalance).toString()))

                    sessionData.gulakBalance = gulakbalance.toInt()

                } else {
                    sessionData.gulakBalance = 0
                    setText(txtGulakBalance, getString(R.string.home_gulak_balance, gBalance))
                }
            }

            // On failure the gulak row is made visible again, since updateBelance hides it.
            override fun fail(obj: ResponseHeader?) {
                llGulakBalance.visibility = View.VISIBLE
                sessionData.gulakBalance = 0
                setText(txtGulakBalance, getString(R.string.home_gulak_balance, gBalance))
            }
        })
    }

    /**
     * Runs after 1000 ms and only while USER_MESSAGE is non-empty. A stored value of "0" shows the
     * dialog. Any other value below CHANGE_PIN_COUNT is incremented silently. A value equal to
     * CHANGE_PIN_COUNT is reset to "0" and shows the dialog again.
     */
    private fun updatePinCheck() {
        Handler().postDelayed({
            if (!sessionData.USER_MESSAGE.isNullOrEmpty()) {
                if (AppClass.appComponent.sharePrefMgr.getString("CHANGE_PIN_REQUIRED_TIME", "0") != "0" &&
                        AppClass.appComponent.sharePrefMgr.getString("CHANGE_PIN_REQUIRED_TIME", "0") != Constant.CHANGE_PIN_COUNT) {
                    // toInt throws if the stored text is not an integer.
                    var check: Int = AppClass.appComponent.sharePrefMgr.getString("CHANGE_PIN_REQUIRED_TIME", "0")!!.toInt()
                    AppClass.appComponent.sharePrefMgr.putString("CHANGE_PIN_REQUIRED_TIME", (check + 1).toString())
                } else {
                    if (AppClass.appComponent.sharePrefMgr.getString("CHANGE_PIN_REQUIRED_TIME", "0") == Constant.CHANGE_PIN_COUNT) {
                        AppClass.appComponent.sharePrefMgr.putString("CHANGE_PIN_REQUIRED_TIME", "0")
                    }
                    Applog.toastDialog(sessionData.USER_MESSAGE.toString(), Callback { value: String ->
                        when (value) {
                            "no" -> {
                                sessionData.USER_MESSAGE = ""
                                // The reset above usually leaves "0" here, so "no" moves the
                                // counter to "1". Both answers clear USER_MESSAGE, so there is no
                                // further prompt or count until the message is set again.
                                if (AppClass.appComponent.sharePrefMgr.getString("CHANGE_PIN_REQUIRED_TIME", "0") == Constant.CHANGE_PIN_COUNT) {
                                    AppClass.appComponent.sharePrefMgr.putString("CHANGE_PIN_REQUIRED_TIME", "0")
                                } else {
                                    var check: Int = AppClass.appComponent.sharePrefMgr.getString("CHANGE_PIN_REQUIRED_TIME", "0")!!.toInt()
                                    AppClass.appComponent.sharePrefMgr.putString("CHANGE_PIN_REQUIRED_TIME", (check + 1).toString())
                                }
                                Applog.d("no")
                            }
                            "yes" -> {
                                sessionData.USER_MESSAGE = ""
                                HomeController.get().showChangePassword()
                            }
                        }
                    }, "Change PIN", "Dismiss")

                }

            }


        }, 1000)
    }

    /**
     * Any non-null coreAccountList, including an empty one, marks the sheet as shown and opens it.
     * A failure does nothing, so the next initView tries again.
     */
    private fun getLinkedAccounts() {
        val requestBodyParam = BodyParams.DataRequestParam(
            "ACCOUNT_LINKING",
            "DATA_REQUEST")
        HomeController.get().homeNetworkCall(
                requestBodyParam, object : ServiceListner {
            override fun success(obj: Response?) {
                if (obj!!.body!!.coreAccountList != null){
                    sessionData.linkingAccountShown = true
                    HomeController.get().showLinkAccountBottomSheet(obj.body!!.coreAccountList!!,LinkedAccount::class.java.name)
                }
            }

            override fun fail(obj: ResponseHeader?) {
            }
        })
    }
}
