/*
 * Serves pages from the list passed in at construction rather than the inherited lists, with
 * getItem and getCount both reading it by position.
 */
package com.eltadex.bbcustomerapp.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class ViewpagerAdapter(val fragmentManager: FragmentManager, val list: ArrayList<Fragment>) : FragmentPagerAdapter(fragmentManager) {
    private var name: ArrayList<String>? = null
    /**
     * Refers to the caller's list object itself, not a copy.
     */
    private var fragmentsList: ArrayList<Fragment>? = list


    override fun getItem(position: Int): Fragment {
        return fragmentsList!!.get(position)
    }

    override fun getCount(): Int {
        return fragmentsList!!.size
    }

}
