/*
 * Keeps pages and their titles in two parallel lists filled by addFragment, so getItem, getCount
 * and getPageTitle all read the same position from them; clear removes the stored fragments from
 * the manager in one transaction.
 */
package com.eltadex.bbcustomerapp.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

open class FragmentPagerAdapter(private val fragmentManager: FragmentManager?) : androidx.fragment.app.FragmentPagerAdapter(fragmentManager!!) {

val fragments: ArrayList<Fragment> = ArrayList()
val fragmentsTitle: ArrayList<String> = ArrayList()

override fun getItem(position: Int): Fragment {
    return fragments[position]
}

override fun getCount(): Int {
    return fragments.size
}

fun clear() {
    val transaction = fragmentManager!!.beginTransaction()
    for (fragment in fragments) {
        transaction.remove(fragment)
    }
    fragments.clear()
    fragmentsTitle.clear()
    // Allowing state loss keeps this commit from throwing if it runs after the host has saved its
    // state.
    transaction.commitAllowingStateLoss()
}

fun addFragment(fragment: Fragment, title: String) {
    fragments.add(fragment)
    fragmentsTitle.add(title)
}

override fun getPageTitle(position: Int): String {
    return fragmentsTitle[position]
}

}
