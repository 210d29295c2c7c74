/*
 * Fetches the user's gulaks from the server and shows each one as a page in a ViewPager, with a
 * custom tab per gulak. initListeners starts getGulaks, whose success callback may show an intro
 * and then calls setupViewPager to build the pages and tabs. If instance was given a gulak id, the
 * matching tab is selected and the buy screen opens for that gulak. The tab listener, the pager
 * listener and the arrow buttons all share selectedTab, and each tab's tag holds its page index.
 */
package com.eltadex.bbcustomerapp.ui.fragments.gulak

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Gulak
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.adapter.FragmentPagerAdapter
import com.eltadex.bbcustomerapp.util.Applog

import kotlinx.android.synthetic.main.fr_gulak.*
import kotlinx.android.synthetic.main.tab_gulak.view.*

class AllGulaks : BaseFragment() {
    private lateinit var adapterGulaks: FragmentPagerAdapter
    // Last tab passed to selectTab; its tag gives the current page index for the arrow buttons.
    private var selectedTab: TabLayout.Tab? = null
    // Set from the server list size; the forward button stops at gulaksCount - 1.
    private var gulaksCount: Int = 0
    // Must be a decimal integer, because it is parsed with toInt when compared with GULAK_ID; it
    // is set to null once the purchase screen has been opened, so that screen opens only once.
    private var gulakId: String? = null

    companion object {
        fun instance(gulakId: String?): AllGulaks {
            val fragment = AllGulaks()
            fragment.gulakId = gulakId

            return fragment
        }
    }

    override fun initListeners() {
        getGulaks()
        backFromGulak!!.setOnClickListener {
            HomeController.get().back()
        }

        moduleInfoGulak.setOnClickListener {
            HomeController.get().showGulakInfoPage(AllGulaks::class.java.name)
        }
    }

    override fun initView() {

    }

    // Each page gets the child fragment manager so that GulakInfo can open nested fragments.
    private fun getGulakInstance(gulakData: Gulak) =
        GulakInfo.newInstance(childFragmentManager, gulakData)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_gulak, container, false) as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
    }

    // Every element must be non-null; a null entry throws at the !! in either loop.
    private fun setupViewPager(gulaksList: Array<out Gulak?>) {
        adapterGulaks = FragmentPagerAdapter(childFragmentManager)
        gulaksCount = gulaksList.size
        gulaksList.forEach { gulak ->
            adapterGulaks.addFragment(getGulakInstance(gulak!!), "")
        }

        viewPager!!.adapter = adapterGulaks
        sliding_tabs!!.setupWithViewPager(viewPager)

        var gulakNeedToPurchase: Gulak? = null
        var gulakNeedToPurchasePosition: Int? = null
        // Must run after setupWithViewPager, because getTabAt only returns tabs that call has
        // created, one per adapter page.
        gulaksList.forEachIndexed { index, gulak ->
            val tabView = LayoutInflater.from(activity).inflate(R.layout.tab_gulak, null, false) as ViewGroup
            tabView.txtGulakName.text = gulak!!.GULAK_NAME
            tabView.imgGulakIcon.setImageResource(R.mipmap.gulak_unselected)
            tabView.imgGulakIcon.alpha = 0.7f

            sliding_tabs!!.getTabAt(index)!!.customView = tabView
            // The index stored here is what the arrow buttons read back through selectedTab.
            sliding_tabs!!.getTabAt(index)!!.tag = index

            // Remember the gulak that was requested for purchase, if any
            if (gulakId != null && gulaksList[index]!!.GULAK_ID == gulakId!!.toInt()) {
                gulakNeedToPurchase = gulaksList[index]
                gulakNeedToPurchasePosition = index
            }
        }
        sliding_tabs!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                unselectTab(tab)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                selectTab(tab)
            }

        })

        // Keeps the tab highlight in step when the user swipes; selecting the tab fires
        // onTabSelected and onTabUnselected, which swap the icons.
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                sliding_tabs!!.selectTab(sliding_tabs!!.getTabAt(position))
            }

        })

        // Chooses the first tab only when none is selected yet. For example, with gulakId "5" and
        // GULAK_ID 5 at index 2, tab 2 is highlighted and the buy screen opens for that gulak;
        // otherwise tab 0 is highlighted.
        if (selectedTab == null) {
            if (gulakId != null && gulakNeedToPurchase != null && gulakNeedToPurchasePosition != null) {
                val tabToSelect = sliding_tabs!!.getTabAt(gulakNeedToPurchasePosition!!)
                selectTab(tabToSelect)
                sliding_tabs!!.selectTab(tabToSelect)
                HomeController.get().showBuyGulakFragment(childFragmentManager, gulakNeedToPurchase!!, "PURCHASE_GULAK")
                gulakId = null
                return
            } else {
                val tabToSelect = sliding_tabs!!.getTabAt(0)
                selectTab(tabToSelect)
                sliding_tabs!!.selectTab(tabToSelect)
            }

        }

        btnBackwards.setOnClickListener {
            // The arrow buttons step by one page from the selected tag. With 4 gulaks and index 2
            // selected, back moves to page 1; with index 3 selected, forward does nothing, since 3
            // < 3 is false.
            val selectedItem = selectedTab!!.tag as Int
            if (selectedItem != 0) {
                viewPager.currentItem = selectedItem - 1
                selectTab(sliding_tabs.getTabAt(selectedItem - 1))
                unselectTab(sliding_tabs.getTabAt(selectedItem))
            }
        }
        btnForwards.setOnClickListener {
            val selectedItem = selectedTab!!.tag as Int
            if (selectedItem < gulaksCount - 1) {
                viewPager.currentItem = selectedItem + 1
                selectTab(sliding_tabs.getTabAt(selectedItem + 1))
                unselectTab(sliding_tabs.getTabAt(selectedItem))
            }
        }
    }

    override fun onDestroyView() {
        // Clearing this means a rebuilt view runs the first-selection branch in setupViewPager
        // again.
        selectedTab = null
        super.onDestroyView()
    }

    private fun selectTab(tab: TabLayout.Tab?) {
        // Selected tabs show the selected icon at full opacity; unselectTab restores the dimmed
        // 0.7 state.
        tab!!.customView!!.imgGulakIcon.setImageResource(R.mipmap.gulak_selected)
        tab.customView!!.imgGulakIcon.alpha = 1F
        selectedTab = tab
    }

    private fun unselectTab(tab: TabLayout.Tab?) {
        tab!!.customView!!.imgGulakIcon.setImageResource(R.mipmap.gulak_unselected)
        tab.customView!!.imgGulakIcon.alpha = 0.7F
    }

    private var isNewUser: Boolean? = false

    private fun showGulakIntro(obj: Response?) {
        try {
            // Commas are removed before parsing, so "1,500" becomes 1500 and shows the intro with
            // the original string. A missing field or an unparsable value is caught and only
            // printed.
            if (obj!!.body!!.transaction!!.attr10!!.replace(",", "").toInt() > 0) {
                HomeController.get().showGulakIntro(childFragmentManager, obj.body!!.transaction!!.attr10!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getGulaks() {
        // Shows a progress dialog; both callbacks below dismiss it.
        showProgressDialog()
        val bodyParam = BodyParams.DataRequestParam("GET_GULAKS", "DATA_REQUEST")

        // attr10 tells the server whether the gulak screen is opened for the first time
        if (AppClass.appComponent.sharePrefMgr
                .getBoolean("IS_GULAK_FIRST_OPEN", true)
        ) {
            // The flag is stored before the request is sent, so "1" goes out only on the first
            // open, whether or not the call succeeds.
            AppClass.appComponent.sharePrefMgr.putBoolean("IS_GULAK_FIRST_OPEN", false)
            bodyParam.body!!.transaction!!.attr10 = "1"
        } else {
            bodyParam.body!!.transaction!!.attr10 = "0"
        }

        HomeController.get().homeNetworkCall(bodyParam, object : ServiceListner {
            override fun success(obj: Response?) {
                if (obj!!.body!!.isNewUser == 1) {
                    isNewUser = true
                }
                // The intro is requested before the pages are built, using the attr10 value the
                // server returns.
                showGulakIntro(obj)
                setupViewPager(obj.body!!.gulakList!!)
                dismissProgressDialog()
            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // On failure, leaves the screen through backAll and then shows the server's
                // message.
                HomeController.get().backAll()
                Applog.toastDialog(obj!!.ResponseMessage)
            }

        })
    }
}
