/*
 * Centres the first and last tabs by padding the tab strip, the TabLayout's first child, after
 * every layout pass.
 */
package com.eltadex.bbcustomerapp.custom

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.google.android.material.tabs.TabLayout

class HblTabLayout : TabLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        val tabStrip = getChildAt(0) as ViewGroup
        val firstChild = tabStrip.getChildAt(0)
        val lastChild = (getChildAt(0) as ViewGroup).run {
            getChildAt(childCount - 1)
        }

        // With no tabs, firstChild is null; the resulting exception is printed and layout carries
        // on.
        try {
            // Start padding is half this view's width minus half the first tab's width: a width of
            // 1080 and a first tab of 200 give 440. End padding uses the last tab the same way.
            ViewCompat.setPaddingRelative(
                getChildAt(0),
                (width / 2) - (firstChild.width / 2),
                0,
                (width / 2) - (lastChild.width / 2),
                0
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
