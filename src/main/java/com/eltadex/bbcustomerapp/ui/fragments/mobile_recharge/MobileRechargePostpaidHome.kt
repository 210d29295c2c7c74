/*
 * A postpaid mobile recharge screen that requests the MOBILE_RECHARGE company list and stores it
 * in the shared mobileRechargesModel. It then builds one MobileRechargeMobileNumberInquiry page
 * for each company whose SUB_CATEGORY_NAME is POSTPAID. The pages go into a FragmentPagerAdapter
 * bound to the ViewPager, and the TabLayout is linked to that pager before each tab gets a custom
 * icon view. An empty or failed response, or one with no postpaid companies, sends the user back
 * through HomeController. initView must create viewPagerAdapter before handlePayBillResponce runs.
 */
package com.eltadex.bbcustomerapp.ui.fragments.mobile_recharge

import android.os.Bundle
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
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.network.GlideApp
import com.eltadex.bbcustomerapp.ui.adapter.FragmentPagerAdapter
import com.eltadex.bbcustomerapp.util.Applog

import java.util.ArrayList

class MobileRechargePostpaidHome : BaseFragment() {
    private val tabIconsDefault = R.mipmap.icon_postpaid_main
    lateinit var viewPagerAdapter: FragmentPagerAdapter
    var billCompanies:Array<BillComp>?=null
    /**
     * Holds billCompanies split by SUB_CATEGORY_NAME and is cleared and refilled on each response;
     * companies with any other value go into neither list.
     */
    var billCompaniesPrepaid:ArrayList<BillComp>?= ArrayList()
    var billCompaniesPospaid:ArrayList<BillComp>?= ArrayList()
    var action:String?=""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fr_mobile_recharge_bundle_card_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        view!!.findViewById<TextView>(R.id.mr_title).text=getString(R.string.pospaid_title)
        viewPagerAdapter = FragmentPagerAdapter(childFragmentManager)
        // The company list is fetched each time initView runs, and the progress dialog shown here
        // is dismissed on both success and fail.
        getMobileRechargeCompanies("MOBILE_RECHARGE")
    }


    override fun initListeners() {
        view!!.findViewById<ImageView>(R.id.mr_bundle_back).setOnClickListener { HomeController.get().back() }
    }


    /**
     * Builds a fallback tab view with the default postpaid icon; nothing happens if no tab exists
     * at index i, for example before setupWithViewPager has run.
     */
    private fun setupTabIcons(i: Int) {
        val v = layoutInflater.inflate(R.layout.mobile_recharge_tablayout, null)
        (view!!.findViewById<TabLayout>(R.id.mr_bundle_TabLayout).getTabAt(i))?.let {
            v.findViewById<ImageView>(R.id.iconTablayout).setImageResource(tabIconsDefault)
            it.customView = v
        }
    }


    private fun getMobileRechargeCompanies(action: String) {
        showProgressDialog()
        HomeController.get().homeNetworkCall(BodyParams.DataRequestParamForPayBills("PAYMENT","DATA_REQUEST",action), object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                // A success whose body has no billCompanies2 reaches the "not found" branch.
                handlePayBillResponce(obj?.body?.billCompanies2)

            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // Closing the error dialog returns to the previous screen.
                Applog.toastDialogWithOneOption(obj?.ResponseMessage!!, callback = object : Callback<String> {
                    override fun invoke(p1: String) {
                        HomeController.get().back()
                    }

                })
            }

        })
    }



    fun  handlePayBillResponce(billCompaniesFromResponce:Array<BillComp>?){
        billCompanies=billCompaniesFromResponce
        // The shared model is written before validation, so a null or empty result also replaces
        // any earlier list there.
        AppClass.appComponent.mobileRechargesModel.billCompanies2=billCompanies
        if(billCompanies!=null &&!billCompanies.isNullOrEmpty()){
            billCompaniesPospaid?.clear()
            billCompaniesPrepaid?.clear()
            for (billComp in billCompanies!!){
                // The comparison is exact and case-sensitive, so a value such as "postpaid"
                // matches neither branch.
                if(billComp.SUB_CATEGORY_NAME.equals("POSTPAID")) billCompaniesPospaid?.add(billComp)
                else if(billComp.SUB_CATEGORY_NAME.equals("PREPAID")) billCompaniesPrepaid?.add(billComp)
            }
            // If, say, all three companies are PREPAID, the postpaid list is empty and the screen
            // closes with no dialog.
            if(billCompaniesPospaid.isNullOrEmpty()){
                HomeController.get().back()
                return
            }

            // Page order follows billCompaniesPospaid, so page i and tab i both refer to the i-th
            // postpaid company.
            billCompaniesPospaid?.forEachIndexed { i, billComp ->
                viewPagerAdapter?.addFragment(MobileRechargeMobileNumberInquiry.instance(billComp),"")

            }

            view!!.findViewById<ViewPager>(R.id.mr_bundle_ViewPager).adapter = viewPagerAdapter
            // Tabs are created from the adapter pages here, and the icon loop below must run after
            // this call or getTabAt returns null.
            view!!.findViewById<TabLayout>(R.id.mr_bundle_TabLayout).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.mr_bundle_ViewPager))
            billCompaniesPospaid?.forEachIndexed { i, billComp ->
                viewPagerAdapter?.let {
                    // A null or blank ICON_URL uses the bundled icon; any other value is loaded as
                    // an image source.
                    if((billComp.ICON_URL).isNullOrEmpty()){
                        setupTabIcons(i)
                    }else{
                        (view!!.findViewById<TabLayout>(R.id.mr_bundle_TabLayout).getTabAt(i))?.let {
                            it.customView =createTabItemView((billComp.ICON_URL))
                        }
                    }
                }
            }
        } else {
            Applog.toastDialogWithOneOption("Company data not found", callback = object : Callback<String> {
                override fun invoke(p1: String) {
                    HomeController.get().back()
                }

            })
        }

    }

    private fun createTabItemView(imgUri: String): View {
            val tabOne = layoutInflater.inflate(R.layout.mobile_recharge_tablayout, null)

            // Strings containing https: are loaded through GlideApp and all others through plain
            // Glide; both paths show the default icon while loading and on error.
            if (imgUri.contains("https:")) {
                GlideApp.with(AppClass.ctx)
                        .load(imgUri)
                        .placeholder(R.mipmap.icon_postpaid_main)
                        .error(R.mipmap.icon_postpaid_main)
                        .into(tabOne!!.findViewById<ImageView>(R.id.iconTablayout))
            }else{
                Glide.with(AppClass.ctx)
                        .load(imgUri)
                        .placeholder(R.mipmap.icon_postpaid_main)
                        .error(R.mipmap.icon_postpaid_main)
                        .into(tabOne!!.findViewById<ImageView>(R.id.iconTablayout))
            }

            // Only the ImageView is returned, not the inflated root, so the tab's custom view is
            // the bare icon.
            return tabOne!!.findViewById(R.id.iconTablayout) as ImageView
    }
}
