/*
 * Shows a Gulak's details page: the deposit amount as HTML-styled text, the amount plus the
 * maximum reward, and a buy button that opens the purchase screen through HomeController.
 * newInstance supplies the Gulak and the FragmentManager used for that navigation. The text
 * binding, the click listener and the view analytics event are all in initListeners, which reads
 * the created view, while initView is left empty.
 */
package com.eltadex.bbcustomerapp.ui.fragments.gulak

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Gulak

class GulakInfo : BaseFragment() {

    private lateinit var gulakData: Gulak
    private lateinit var fragmentReference: FragmentManager

    companion object {
        fun newInstance(
            childFragmentManager: FragmentManager,
            data: Gulak
        ): GulakInfo {
            val fragment = GulakInfo()
            fragment.gulakData = data
            fragment.fragmentReference = childFragmentManager
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.card_gulak_details, container, false) as ViewGroup
    }

    /**
     * initListeners looks up views through requireView, which throws until onCreateView has
     * returned a view, so that setup can run no earlier than this callback.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initListeners() {
        // The string resource may contain markup; on API 24 and up it is parsed with
        // FROM_HTML_MODE_LEGACY, and on older versions with the one-argument fromHtml.
        var htmlString = getString(R.string.deposit_amount_and_get_back_upto, gulakData.GULAK_AMOUNT)
        var spanned: Spanned?
        spanned =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
            } else {
                Html.fromHtml(htmlString)
            }

        val txtDepositAmount =
            requireView().findViewById<TextView>(R.id.txtDepositAmount)
        txtDepositAmount.text = spanned

        val txtMaxTotalAmount =
            requireView().findViewById<TextView>(R.id.txtMaxTotalAmount)
        // The template gets the raw GULAK_AMOUNT and the last tenure's REWARD_AMOUNT as separate,
        // unsummed values; an empty TENURE list throws here.
        txtMaxTotalAmount.text = getString(
            R.string.gulak_plus_max_reward,
            gulakData.GULAK_AMOUNT,
            gulakData.TENURES.TENURE[gulakData.TENURES.TENURE.size - 1].REWARD_AMOUNT
        )

        // A nullable lookup, so a layout without btnGetGulak simply gets no listener.
        val btnGetGulak: TextView? = requireView().findViewById(R.id.btnGetGulak)
        btnGetGulak?.setOnClickListener {

            val firebaseModel = FirebaseEventModel()
            firebaseModel.action_name = "Gulak_Buy_click"
            firebaseModel.success = "True"
            calFirebaseService(firebaseModel)
            // The purchase screen is opened with the FragmentManager from newInstance and the tag
            // "PURCHASE_GULAK".
            HomeController.get().showBuyGulakFragment(fragmentReference, gulakData, "PURCHASE_GULAK")
        }
        // The view event is posted every time initListeners runs.
        val firebaseModel = FirebaseEventModel()
        firebaseModel.action_name = "Gulak_Buy_view"
        firebaseModel.success = "True"
        calFirebaseService(firebaseModel)
    }

    override fun initView() {
    }
}
