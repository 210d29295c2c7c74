package com.eltadex.bbcustomerapp.ui.fragments.gulak

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Gulak

/**
 * One page of MyGulaks: a gulak the user holds, with its name, amount and how far its current
 * tenure has run.
 */
class MyGulakFragment : BaseFragment() {

    /**
     * Set only by instance, and initView reads it, so a page created any other way fails there.
     */
    lateinit var gulak: Gulak

    companion object {
        /**
         * gulak is set only here, so create the page through this.
         */
        fun instance(childFragmentManager: FragmentManager, data: Gulak): MyGulakFragment {
            val fragment = MyGulakFragment()
            fragment.gulak = data
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.card_my_gulak, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.txtMyGulakName).text = gulak.GULAK_NAME
        requireView().findViewById<TextView>(R.id.txtMyGulakAmount).text = "Rs. ${gulak.GULAK_AMOUNT}"
        // The bar shows the elapsed share of the tenure's total time, in percent.
        val claim = gulak.Claim
        // Times are multiplied before dividing, so 45 elapsed of 180 gives 4500 / 180 = 25 rather
        // than 0. A missing Claim or a zero total shows 0, which avoids division by zero.
        // ProgressBar clamps values above its maximum.
        val progress = if (claim != null && claim.TOTAL_TIME > 0) (claim.ELAPSED_TIME * 100 / claim.TOTAL_TIME).toInt() else 0
        requireView().findViewById<ProgressBar>(R.id.myGulakProgress).progress = progress
    }

    override fun initListeners() {
    }
}
