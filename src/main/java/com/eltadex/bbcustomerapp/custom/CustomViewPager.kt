/*
 * A ViewPager that takes the height of its tallest page, so it can be placed in layouts that wrap
 * their content.
 */
package com.eltadex.bbcustomerapp.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.ViewPager

class CustomViewPager : ViewPager {

    constructor(context: Context) : super(context) {}


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {


    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // Use the tallest child's height as the pager's exact height
        var height = 0
        for (i in 0 until this.childCount) {
            val child = this.getChildAt(i)
            // UNSPECIFIED height lets each page report its natural height; for example, pages of
            // 120 and 300 px give the pager an exact height of 300.
            child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val h = child.measuredHeight
            if (h > height) height = h
        }


        // With no pages, height stays 0 and the pager measures to zero height.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    }

}
