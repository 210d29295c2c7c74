/*
 * Supplies the onboarding tutorial pages to a ViewPager, one page per entry in tutsImages. The
 * pager calls instantiateItem to inflate li_onboard, set that page's image and add it to the
 * container. The inflated view is returned as the page's key object, which isViewFromObject
 * compares and destroyItem removes.
 */
package com.eltadex.bbcustomerapp.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter

import com.eltadex.bbcustomerapp.R

class tutAdapter(internal var context: Context) : PagerAdapter() {
    /**
     * Array order is page order, and getCount returns its size, so adding a resource here adds a
     * page at that position.
     */
    var tutsImages = arrayOf(R.mipmap.tut_one,R.mipmap.tut_two,R.mipmap.tut_three,R.mipmap.tut_four)
    internal var mLayoutInflater: LayoutInflater


    init {
        this.mLayoutInflater =
            this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return this.tutsImages.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The key returned by instantiateItem is the view itself, so plain equality matches a page
        // to its key. This cast and the one in destroyItem both require the root of li_onboard to
        // be a LinearLayout.
        return view == `object` as LinearLayout
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = mLayoutInflater.inflate(R.layout.li_onboard, container, false)
        val imageView = itemView.findViewById<ImageView>(R.id.imageView)
        imageView.setImageResource(tutsImages[position])
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as LinearLayout)
    }


}
