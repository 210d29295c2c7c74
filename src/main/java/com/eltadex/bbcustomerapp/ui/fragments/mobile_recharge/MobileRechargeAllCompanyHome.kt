/*
 * Shows a tab pager with one page per mobile recharge company. instance stores the BillComp array
 * on a new fragment. initView titles the screen from the first company's sub-category name,
 * creates the pager adapter, and hands the array to putData. putData adds each company's page and
 * tab icon, then selects the first tab whose company code matches a known telco operator. A null
 * or empty array instead shows a one-option dialog whose callback goes back.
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
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BillComp
import com.eltadex.bbcustomerapp.network.GlideApp
import com.eltadex.bbcustomerapp.ui.adapter.FragmentPagerAdapter
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Validator

import kotlinx.android.synthetic.main.fr_mobile_recharge_bundle_card_home.*
import kotlinx.android.synthetic.main.mobile_recharge_tablayout.view.*

class MobileRechargeAllCompanyHome : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_mobile_recharge_bundle_card_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }


    var billCompanies: Array<BillComp>? = null

    companion object {
        /**
         * The array is assigned as a field on the new instance, so it must be set here before the
         * view is built and initView reads it.
         */
        fun instance(billCompanies: Array<BillComp>?): MobileRechargeAllCompanyHome =
                MobileRechargeAllCompanyHome().apply { this.billCompanies = billCompanies }
    }

    override fun initView() {
        var tempBillCompanies = billCompanies
        // The title falls back to "Mobile Recharge" when the array is null or empty, or when its
        // first entry has no SUB_CATEGORY_NAME. Example: [{SUB_CATEGORY_NAME="Prepaid"}] gives the
        // title "Prepaid".
        if (!tempBillCompanies.isNullOrEmpty()) {
            if (!tempBillCompanies[0].SUB_CATEGORY_NAME.isNullOrEmpty()) {
                mr_title.text = billCompanies!![0].SUB_CATEGORY_NAME
            } else {
                mr_title.text = "Mobile Recharge"
            }
        } else {
            mr_title.text = "Mobile Recharge"
        }

        // The adapter must be created before putData runs, because putData only adds pages once
        // viewPagerAdapter is initialized.
        viewPagerAdapter = FragmentPagerAdapter(childFragmentManager)
        tempBillCompanies = billCompanies
        if (tempBillCompanies.isNullOrEmpty()) {
            Applog.toastDialogWithOneOption("Mobile Recharge Companies not avaliable", Callback { HomeController.get().back() })
        } else {
            putData(tempBillCompanies)
        }
    }

    lateinit var viewPagerAdapter: FragmentPagerAdapter

    override fun initListeners() {
        mr_bundle_back.setOnClickListener { HomeController.get().back() }
    }

    private fun setupTabIcons(position: Int) {
        // Default tab view for a company without an ICON_URL, showing tabIconsDefault.
        val view = layoutInflater.inflate(R.layout.mobile_recharge_tablayout, null)
        val tabAt = mr_bundle_TabLayout.getTabAt(position)
        view.iconTablayout.setImageResource(tabIconsDefault)
        tabAt?.customView = view
    }

    fun putData(billCompanies: Array<BillComp>?) {
        if (billCompanies.isNullOrEmpty()) {
            Applog.toastDialogWithOneOption("Company data not found", Callback { HomeController.get().back() })

            return
        }
        // A blank CONSUMER_NO_LABEL means no consumer number is asked for, so the amount page is
        // used; otherwise the number inquiry page is used. Pages are added in array order, so page
        // index equals array index.
        for (comModel in billCompanies) {
            if (::viewPagerAdapter.isInitialized) {
                if (Validator.isNullOrEmpty(comModel.CONSUMER_NO_LABEL)) {
                    viewPagerAdapter.addFragment(MobileRechargeAmountInput.instance(comModel), "")
                } else {
                    viewPagerAdapter.addFragment(MobileRechargeMobileNumberInquiry.instance(comModel), "")
                }
            }
        }

        mr_bundle_ViewPager.adapter = viewPagerAdapter
        // Linking the TabLayout to the pager creates one tab per page, so getTabAt(index) below
        // finds the tab for billCompanies[index].
        mr_bundle_TabLayout.setupWithViewPager(mr_bundle_ViewPager)
        billCompanies.forEachIndexed { index, comModel ->
            if (::viewPagerAdapter.isInitialized) {
                if (comModel.ICON_URL.isNullOrEmpty()) {
                    setupTabIcons(index)
                } else {
                    mr_bundle_TabLayout.getTabAt(index)?.customView = createTabItemView(comModel.ICON_URL)
                }
            }
        }
        val telcoOperators = AppClass.appComponent.telcoOperatorModel.telcoOperators

        // Select the first company tab that matches a known telco operator
        billCompanies.forEachIndexed { index, comModel1 ->
            if (::viewPagerAdapter.isInitialized) {
                if (!telcoOperators.isNullOrEmpty()) {
                    telcoOperators.forEach { operator ->
                        if (comModel1.COMPANY_CODE == operator.dataKey) {
                            mr_bundle_TabLayout.getTabAt(index)?.run { select() }
                            // This return leaves putData at the first match. Example: for
                            // companies [A, B, C] where B and C both match operators, only tab 1
                            // is selected.
                            return
                        }
                    }
                }
            }
        }
    }

    // Icon for tabs whose company has no ICON_URL.
    private val tabIconsDefault = R.mipmap.icon_prepaid_main

    private fun createTabItemView(imgUri: String): View {
        val view = layoutInflater.inflate(R.layout.mobile_recharge_tablayout, null)
        // Strings containing "https:" load through GlideApp and all others through plain Glide.
        // Both show icon_postpaid_main while loading and on error.
        if (imgUri.contains("https:")) {
            GlideApp.with(AppClass.ctx)
                    .load(imgUri)
                    .placeholder(R.mipmap.icon_postpaid_main)
                    .error(R.mipmap.icon_postpaid_main)
                    .into(view.iconTablayout)
        } else {
            Glide.with(AppClass.ctx)
                    .load(imgUri)
                    .placeholder(R.mipmap.icon_postpaid_main)
                    .error(R.mipmap.icon_postpaid_main)
                    .into(view.iconTablayout)
        }
        // Only the image view is returned, not the inflated root, so the tab's custom view is the
        // icon alone.
        return view.iconTablayout
    }
}
