/*
 * Hosts the insurance section as a two-tab pager. Tab 0 is the "buy" list and tab 1 is the
 * "availed" list. Its TabLayout is linked to the pager, and the pager opens on pageNumber, which
 * must be set through instance before the view is created.
 */
package com.eltadex.bbcustomerapp.ui.fragments.insurance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.ui.adapter.FragmentPagerAdapter

class InsuranceHome : BaseFragment() {


    companion object {

        fun instance(pageNumber :Int):
                InsuranceHome = InsuranceHome().apply {
            this.pageNumber = pageNumber
        }
    }

    var pageNumber : Int = 0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fr_isurance_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)

    }
    override fun initView() {
        val adapter = FragmentPagerAdapter(childFragmentManager)
        adapter.addFragment(Insurance(),"BUY\nINSURANCE")
        adapter.addFragment(InsuranceAvailed(),"AVAILED\nINSURANCE")
        requireView().findViewById<ViewPager>(R.id.insurance_ViewPager).adapter=adapter
        // With only two pages, a limit of 1 keeps both child fragments alive while the user
        // switches tabs.
        requireView().findViewById<ViewPager>(R.id.insurance_ViewPager).offscreenPageLimit  = 1
        // The current item is set before setupWithViewPager, so the tab that starts selected
        // matches the starting page.
        requireView().findViewById<ViewPager>(R.id.insurance_ViewPager).currentItem = pageNumber
        requireView().findViewById<TabLayout>(R.id.insurance_TabLayout).setupWithViewPager(requireView().findViewById(R.id.insurance_ViewPager))
    }

    override fun initListeners() {

        requireView().findViewById<ImageView>(R.id.backFromInsurance).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Goes back a single step, whereas InsuranceCancel clears the whole stack.
                HomeController.get().back()
            }
        })
    }

}
