/*
 * Shows the prepaid mobile-recharge screen: it asks the network for recharge companies, then
 * builds one number-inquiry page and one tab for each prepaid company. The success callback passes
 * the company array to handlePayBillResponce. That method stores the array on the fragment and on
 * the shared recharge model, then fills the pager adapter that initView created. After that it
 * binds the pager to the tab layout and sets each tab's icon. A failed call, an empty result or a
 * result with no prepaid company all lead back to the previous screen.
 */
package com.eltadex.bbcustomerapp.ui.fragments.mobile_recharge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BillComp
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.network.GlideApp
import com.eltadex.bbcustomerapp.ui.adapter.FragmentPagerAdapter
import com.eltadex.bbcustomerapp.util.Applog

import kotlinx.android.synthetic.main.fr_mobile_recharge_bundle_card_home.*
import kotlinx.android.synthetic.main.mobile_recharge_tablayout.view.*

class MobileRechargePrepaidHome : BaseFragment() {

    // Created in initView on the child fragment manager, so the inquiry pages are nested inside
    // this fragment.
    lateinit var viewPagerAdapter: FragmentPagerAdapter
    private val tabIconsDefault = R.mipmap.icon_prepaid_main

    var billCompanies: Array<BillComp>? = null
    // Both lists start empty and are cleared on every response; only the prepaid list drives pages
    // and tabs.
    var billCompaniesPrepaid: ArrayList<BillComp>? = ArrayList<BillComp>()
    var billCompaniesPospaid: ArrayList<BillComp>? = ArrayList<BillComp>()

    var action : String? = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_mobile_recharge_bundle_card_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupComponents()

        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        mr_title.text = getString(R.string.prepaid_title)
        viewPagerAdapter = FragmentPagerAdapter(childFragmentManager)
        // This string is sent as the request action, and the same literal is used as the
        // preference key when the response body is saved.
        getMobileRechargeCompanies(action = "MOBILE_RECHARGE")
    }

    override fun initListeners() {
        mr_bundle_back.setOnClickListener {
            HomeController.get().back()
        }
    }

    private fun setupTabIcons(position: Int) {
        // Inflated with no parent, so the root's layout params are dropped; the whole inflated
        // view becomes the tab's custom view.
        val view = layoutInflater.inflate(R.layout.mobile_recharge_tablayout, null)
        val menu_img_Icon = view.iconTablayout
        menu_img_Icon.setImageResource(tabIconsDefault)
        mr_bundle_TabLayout.getTabAt(position)?.customView = view
    }

    private fun getMobileRechargeCompanies(action: String) {
        showProgressDialog()
        val request: Request = BodyParams.DataRequestParamForPayBills("PAYMENT","DATA_REQUEST", action)
        HomeController.get().homeNetworkCall(request, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                // A missing body or company list is passed on as null, which shows the not-found
                // dialog; the body is saved only when present.
                handlePayBillResponce(obj?.body?.billCompanies2)
                // Runs after handlePayBillResponce, so the body is saved even when that method has
                // already shown the not-found dialog or gone back.
                obj?.body?.let { AppClass.appComponent.sharePrefMgr.saveData("MOBILE_RECHARGE", it) }

            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // Confirming the server's message goes back, so the screen never stays open
                // without data.
                Applog.toastDialogWithOneOption(obj?.ResponseMessage!!, object : Callback<String> {
                    override fun invoke(obj: String) {
                        HomeController.get().back()
                    }
                })
            }
        })
    }

    fun handlePayBillResponce(billCompaniesFromResponce: Array<BillComp>?) {
        billCompanies = billCompaniesFromResponce
        // The shared model is overwritten even with null or an empty array, so it always holds the
        // latest response.
        AppClass.appComponent.mobileRechargesModel.billCompanies2 = billCompanies
        if (billCompanies.isNullOrEmpty()) {

            Applog.toastDialogWithOneOption("Company data not found", object : Callback<String> {
                override fun invoke(obj: String) {
                    HomeController.get().back()
                }
            })

            return

        } else {
            // Splits by exact SUB_CATEGORY_NAME match; a company with any other value lands in
            // neither list, and the lists are cleared first, so a second response in the same
            // instance replaces the earlier companies.
            billCompaniesPospaid?.clear()
            billCompaniesPrepaid?.clear()
            for (i in billCompanies!!) {
                if (i.SUB_CATEGORY_NAME == "POSTPAID")
                    billCompaniesPospaid?.add(i)

                else if (i.SUB_CATEGORY_NAME == "PREPAID")
                    billCompaniesPrepaid?.add(i)
            }
            // Companies were returned but none is prepaid, so the screen goes back without a
            // dialog and the pager is never bound.
            if(billCompaniesPrepaid.isNullOrEmpty()){
                HomeController.get().back()
                return
            }
            // Pages are added in prepaid-list order, so list index equals tab index later.
            // Example: [A postpaid, B prepaid, C prepaid] gives prepaid [B, C], page 0 = B and
            // page 1 = C.
            billCompaniesPrepaid?.forEachIndexed { idx, comp ->
                if (this::viewPagerAdapter.isInitialized) viewPagerAdapter.addFragment(
                    MobileRechargeMobileNumberInquiry.instance(comp),
                    ""
                )
            }
        }


        // setupWithViewPager creates the tabs from the adapter's pages. Custom views can only be
        // set after this line, because before it getTabAt would return null and the safe call
        // would silently skip the icon.
        mr_bundle_ViewPager.adapter = viewPagerAdapter
        mr_bundle_TabLayout.setupWithViewPager(mr_bundle_ViewPager)

        // Tabs without an icon URL fall back to the default prepaid icon
        billCompaniesPrepaid?.forEachIndexed { idx, comp ->
            if (this::viewPagerAdapter.isInitialized) {
                if (comp.ICON_URL.isNullOrEmpty()) {
                    setupTabIcons(idx)
                } else {
                    mr_bundle_TabLayout.getTabAt(idx)?.customView = createTabItemView(comp.ICON_URL)
                }
            }
        }

    }


    private fun createTabItemView(imgUri: String): View {
        val v = layoutInflater.inflate(R.layout.mobile_recharge_tablayout, null)

        // Addresses containing "https:" go through GlideApp and all others through plain Glide.
        // Both show the postpaid icon while loading and on error.
        if (imgUri.contains("https:")) {
            GlideApp.with(AppClass.ctx)
                .load(imgUri)
                .placeholder(R.mipmap.icon_postpaid_main)
                .error(R.mipmap.icon_postpaid_main)
                .into(v.iconTablayout)
        } else {
            Glide.with(AppClass.ctx).load(imgUri)
                .placeholder(R.mipmap.icon_postpaid_main)
                .error(R.mipmap.icon_postpaid_main)
                .into(v.iconTablayout)
        }
        // Returns only the image view, not the inflated root that setupTabIcons uses, so icon-URL
        // tabs get a different custom view.
        return v.iconTablayout
    }


}
