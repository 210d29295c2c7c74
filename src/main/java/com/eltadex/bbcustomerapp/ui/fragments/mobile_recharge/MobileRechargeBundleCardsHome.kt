/*
 * Shows one pager page for each bundle company that has mobile bundles, all under a bill
 * sub-category, with a tab strip above the pages. initView either reuses the company list cached
 * on the app-wide bundlesMobileRechargeModel or fetches the list through HomeController. Both
 * paths end in handlePayBillResponce. That method caches the list, fills the pager adapter, links
 * the TabLayout to the ViewPager, sets tab icons and selects the tab of the user's operator. An
 * empty result or a failed request shows a one-button dialog that goes back.
 */
package com.eltadex.bbcustomerapp.ui.fragments.mobile_recharge

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BillComp
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BundleCompany
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.network.GlideApp
import com.eltadex.bbcustomerapp.ui.adapter.FragmentPagerAdapter
import com.eltadex.bbcustomerapp.util.Applog

class MobileRechargeBundleCardsHome : BaseFragment() {

    lateinit var viewPagerAdapter: FragmentPagerAdapter
    /**
     * Set only by instance. handlePayBillResponce reads its SUB_CATEGORY_NAME with !!, so a
     * fragment built without instance throws once any company has bundles.
     */
    var billCompany: BillComp? = null
    /**
     * Holds whatever list handlePayBillResponce last received, which may be null or empty.
     */
    var bundleCompanies: Array<BundleCompany>? = null

    /**
     * Fallback tab icon, used when a company has no icon string and as Glide's placeholder and
     * error image.
     */
    private val tabIconsDefault = R.mipmap.icon_postpaid_main
    var action: String? = ""

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_mobile_recharge_bundle_card_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        setupComponents()

        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        // The title is replaced only when the name is non-empty; otherwise the layout's own text
        // stays.
        if (billCompany != null && !TextUtils.isEmpty(billCompany!!.SUB_CATEGORY_NAME))
            requireView().findViewById<TextView>(R.id.mr_title).text = billCompany?.SUB_CATEGORY_NAME

        // A new adapter is built on each initView, on the child fragment manager, so the pages
        // belong to this fragment.
        viewPagerAdapter = FragmentPagerAdapter(childFragmentManager)

        val bundlePurchasedList = AppClass.appComponent.bundlesMobileRechargeModel.bundleCompany
        // Only a null or empty cached list triggers the network call, so once a list has been
        // stored the request is skipped on later visits.
        if (bundlePurchasedList == null || bundlePurchasedList.isEmpty())
            getMobileRechargeCompanies("MOBILE_RECHARGE")
        else handlePayBillResponce(AppClass.appComponent.bundlesMobileRechargeModel.bundleCompany)
    }

    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.mr_bundle_back).setOnClickListener {
            HomeController.get().back()
        }


    }

    private fun setupTabIcons(position: Int) {
        val custom_tab = layoutInflater.inflate(R.layout.mobile_recharge_tablayout, null)
        val mrTabLayout = requireView().findViewById<TabLayout>(R.id.mr_bundle_TabLayout)
        // getTabAt returns null for an index with no tab, and the safe call then leaves the new
        // view unattached.
        val tab = mrTabLayout.getTabAt(position)
        custom_tab.findViewById<ImageView>(R.id.iconTablayout).setImageResource(tabIconsDefault)

        tab?.customView = custom_tab
    }

    private fun getMobileRechargeCompanies(action: String) {
        showProgressDialog()
        val request =
                BodyParams.DataRequestParamForPayBills("BUNDLE_PURCHASE", "DATA_REQUEST", action)
        HomeController.get().homeNetworkCall(request, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                // A missing body or company list, like an empty list, goes on to the "Company data
                // not found" dialog.
                handlePayBillResponce(obj?.body?.bundleCompany)
                // The whole body is saved under "BUNDLES" after the pages are built, when present.
                obj?.body?.let { AppClass.appComponent.sharePrefMgr.saveData("BUNDLES", it) }
            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // On failure the server's message is shown, and confirming the dialog leaves the
                // screen.
                Applog.toastDialogWithOneOption(obj?.ResponseMessage!!, object :
                        Callback<String> {
                    override fun invoke(obj: String) {
                        HomeController.get().back()
                    }
                })
            }
        })
    }

    fun handlePayBillResponce(bundleCompaniesResponse: Array<BundleCompany>?) {

        bundleCompanies = bundleCompaniesResponse
        // With nothing to show, no cache is written and the adapter stays empty.
        if (bundleCompanies == null || bundleCompanies!!.isEmpty()) {
            Applog.toastDialogWithOneOption("Company data not found", object : Callback<String> {
                override fun invoke(obj: String) {
                    HomeController.get().back()
                }
            })
        } else {

            // Cached here so the next initView builds the pages without a request.
            AppClass.appComponent.bundlesMobileRechargeModel.bundleCompany = bundleCompanies
            for (bundleComp: BundleCompany in bundleCompanies!!) {
                // Companies whose mobileBundles is null or empty get no page, and every page gets
                // an empty title.
                if (bundleComp.mobileBundles != null && bundleComp.mobileBundles!!.isNotEmpty()) {
                    viewPagerAdapter.addFragment(
                            MobileRechargeBundleCard.instance(
                                    bundleComp,
                                    billCompany!!.SUB_CATEGORY_NAME
                            ),
                            ""
                    )
                }
            }

            requireView().findViewById<ViewPager>(R.id.mr_bundle_ViewPager).adapter = viewPagerAdapter
            // setupWithViewPager builds the tabs from the adapter's pages, so the tab count equals
            // the number of added pages.
            requireView().findViewById<TabLayout>(R.id.mr_bundle_TabLayout)
                    .setupWithViewPager(requireView().findViewById(R.id.mr_bundle_ViewPager))
            bundleCompanies?.forEachIndexed { indexx, bundleR ->
                if (this::viewPagerAdapter.isInitialized) {
                    // An empty icon string gets the default icon. Otherwise the icon is loaded
                    // from the string by Glide.
                    if (TextUtils.isEmpty(bundleR.icon))
                        setupTabIcons(indexx)
                    else {
                        val mrBillTabLayout =
                                requireView().findViewById<TabLayout>(R.id.mr_bundle_TabLayout)
                        val tabMr = mrBillTabLayout.getTabAt(indexx)

                        tabMr?.customView = createTabItemView(bundleR.icon!!)
                    }
                }
            }

            /*
                * select correct tab / opertor
                * */
            val operators = AppClass.appComponent.telcoOperatorModel.telcoOperators
            // Selects the first company, in list order, whose non-empty companyCode equals the
            // dataKey of any telco operator. The return then leaves the whole method. For example,
            // if companies are [A, B] and an operator's dataKey equals B's code, tab 1 is
            // selected. With no match or no operators, the TabLayout keeps its default selection.
            bundleCompanies?.forEachIndexed { indexx, bundleR ->
                if (this::viewPagerAdapter.isInitialized && operators != null && !operators.isEmpty()) {
                    operators.forEach {
                        if (!TextUtils.isEmpty(bundleR.companyCode) && bundleR.companyCode == it.dataKey) {
                            val mrBillTabLayout =
                                    requireView().findViewById<TabLayout>(R.id.mr_bundle_TabLayout)
                            val tabMr = mrBillTabLayout.getTabAt(indexx)
                            tabMr?.select()
                            return
                        }
                    }
                }
            }

        }
    }

    @SuppressLint("InflateParams")
    private fun createTabItemView(imgUri: String): View {
        var imageViewIcon: ImageView
        val view = layoutInflater.inflate(R.layout.mobile_recharge_tablayout, null)

        // Strings containing "https:" load through GlideApp, and all others load through plain
        // Glide. Both use the same placeholder and error icon.
        if (imgUri.contains("https:")) {
            val request = GlideApp.with(AppClass.ctx)
                    .load(imgUri)
                    .placeholder(R.mipmap.icon_postpaid_main)
                    .error(R.mipmap.icon_postpaid_main)
            request.into(view.findViewById<ImageView>(R.id.iconTablayout))
            imageViewIcon = view.findViewById(R.id.iconTablayout)
        } else {
            val request = Glide.with(AppClass.ctx)
                    .load(imgUri)
                    .placeholder(R.mipmap.icon_postpaid_main)
                    .error(R.mipmap.icon_postpaid_main)

            request.into(view.findViewById<ImageView>(R.id.iconTablayout))
            imageViewIcon = view.findViewById(R.id.iconTablayout)
        }

        return imageViewIcon
    }

    companion object {

        /**
         * The only place billCompany is set, so screens should create this fragment through here.
         */
        fun instance(billCompany: BillComp): MobileRechargeBundleCardsHome {
            val detailFragment = MobileRechargeBundleCardsHome()
            detailFragment.billCompany = billCompany
            return detailFragment
        }
    }
}
