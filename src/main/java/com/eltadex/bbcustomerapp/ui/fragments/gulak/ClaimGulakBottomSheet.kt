/*
 * Shows a bottom sheet that asks the user to confirm claiming a gulak, with texts that depend on
 * whether it has matured or which of its tenures have. On confirm, the sheet closes and sends a
 * GULAK_CLAIM inquiry through HomeController, then passes the reply and the enriched request to a
 * receipt confirmation sheet. The three lateinit fields are set only by instance(), so the sheet
 * must be built through it before any view code reads them. An analytics event is logged when the
 * view is filled and another when the button is clicked.
 */
package com.eltadex.bbcustomerapp.ui.fragments.gulak

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseBottomSheet
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Gulak
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog

class ClaimGulakBottomSheet : BaseBottomSheet() {


    private lateinit var gulakData: Gulak
    private lateinit var action: String
    /**
     * Manager from the caller; the success callback uses it to open the receipt sheet after this
     * sheet has been dismissed.
     */
    private lateinit var fragmentReference: FragmentManager

    companion object {
        fun instance(
            childFragmentManager: FragmentManager,
            data: Gulak,
            action: String
        ): ClaimGulakBottomSheet {
            val bottomSheetFragment = ClaimGulakBottomSheet()
            bottomSheetFragment.gulakData = data
            bottomSheetFragment.action = action
            bottomSheetFragment.fragmentReference = childFragmentManager
            return bottomSheetFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottomsheet_gulak_claim_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        expandBottomSheet()
    }

    /**
     * This methos opens bottom sheet into full screem
     */
    fun expandBottomSheet() {
        // The local copy of dialog lets the null check smart-cast; the listener only takes effect
        // when the dialog is shown, where it expands Material's design_bottom_sheet container.
        val dialog = dialog
        if (dialog != null) {
            dialog.setOnShowListener { dialog ->
                val bottomSheetDialog = dialog as BottomSheetDialog
                val bottomSheet =
                    bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
                val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    private fun setText(textView: TextView, text: String) {
        // The flag-taking fromHtml overload exists only from API 24 (N); older devices use the
        // single-argument form.
        val styledText: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(text)
        }
        textView.text = styledText
    }

    /**
     *Initiates the view and update layout based on the data
     */
    override fun initView() {
        // The comparison ignores case, so "YES" also counts as matured; in that case the reward
        // comes from Claim and the wait line is hidden.
        if (gulakData.Claim.IS_MATURED.equals("yes", true)) {

            (view?.findViewById<MaterialButton>(R.id.btnOK))!!.text =
                getString(R.string.claim_reward)
            var text = getString(
                R.string.gulak_claim_balance_reward,
                gulakData.GULAK_AMOUNT,
                gulakData.Claim.REWARD_AMOUNT
            )
            setText(view?.findViewById<TextView>(R.id.txtGulakBalanceInfo)!!, text)
            text = getString(R.string.gulak_claim_text_matured_reward)
            setText(view?.findViewById<TextView>(R.id.txtGulakClaimText)!!, text)
            (view?.findViewById<TextView>(R.id.txtGulakClaimWait))!!.visibility = View.GONE
        } else {

            // The scan keeps the largest reward among MATURED tenures, with commas stripped before
            // parsing. For example, MATURED "1,200" then MATURED "500" gives 1200 and keeps the
            // text "1,200". A MATURED tenure that is not larger falls through to the UNLOCKED
            // test.
            var biggestReward = 0F
            var biggestRewardAmount = ""
            // Set from the last UNLOCKED tenure as TOTAL_TIME minus ELAPSED_TIME, e.g. 30 - 12 =
            // 18. It stays 0 if no tenure is unlocked.
            var unLockedRemainingTime = 0

            // Throws if TENURES is null, and toFloat or toInt throws on non-numeric amounts or
            // times.
            gulakData.TENURES!!.TENURE.forEach {
                if (it.STATE.equals("MATURED", true) && (biggestReward < (it.REWARD_AMOUNT.replace(
                        ",",
                        "",
                        false
                    )).toFloat())
                ) {
                    biggestRewardAmount = it.REWARD_AMOUNT
                    biggestReward = (it.REWARD_AMOUNT.replace(",", "", false)).toFloat()
                } else if (it.STATE.equals("UNLOCKED", true)) {
                    unLockedRemainingTime = (it.TOTAL_TIME.toInt() - it.ELAPSED_TIME.toInt())
                }
            }
            // biggestReward starts at 0 and only grows, so it is never negative and one of these
            // two branches always runs.
            if (biggestReward == 0F) {
                val text =
                    getString(R.string.gulak_claim_balance, gulakData.GULAK_AMOUNT)
                setText(view?.findViewById<TextView>(R.id.txtGulakBalanceInfo)!!, text)
                val text2 = getString(R.string.gulak_claim_text_no_reward)
                setText(view?.findViewById<TextView>(R.id.txtGulakClaimText)!!, text2)
                val text3 = getString(R.string.wait_for_no_reward, unLockedRemainingTime)
                setText(view?.findViewById<TextView>(R.id.txtGulakClaimWait)!!, text3)
            } else if (biggestReward > 0) {
                val text = getString(
                    R.string.gulak_claim_balance_reward,
                    gulakData.GULAK_AMOUNT,
                    biggestRewardAmount
                )
                setText(view?.findViewById<TextView>(R.id.txtGulakBalanceInfo)!!, text)
                val text2 = getString(R.string.gulak_claim_text_reward)
                setText(view?.findViewById<TextView>(R.id.txtGulakClaimText)!!, text2)
                val text3 = getString(R.string.wait_for_reward, unLockedRemainingTime)
                setText(view?.findViewById<TextView>(R.id.txtGulakClaimWait)!!, text3)
            }

        }

        // Sent every time initView runs, as the view event for this sheet.
        val eventModel = FirebaseEventModel()
        eventModel.action_name = "Gulak_Encash_view"
        eventModel.success = "True"
        calFirebaseService(eventModel)
    }

    /**
     * To attach clicks
     */
    override fun initListeners() {
        // The click event is logged before the claim request is sent.
        view?.findViewById<MaterialButton>(R.id.btnOK)!!.setOnClickListener {
            val eventModel = FirebaseEventModel()
            eventModel.action_name = "Gulak_Encash_click"
            eventModel.success = "True"
            calFirebaseService(eventModel)
            breakGulak()
        }
    }

    /**
     *This Api sends request to server to break gulak
     */
    fun breakGulak() {
        // The sheet is dismissed first, so the progress dialog and the later receipt sheet appear
        // over the caller rather than over this sheet.
        dismiss()
        showProgressDialog()
        val gulakClaimApi = "GULAK_CLAIM"
        val dataRequest = BodyParams.DataRequestParam(gulakClaimApi, "INQUIRY")
        // attr1, attr3, attr4 and attr5 carry the gulak's id, customer id, name and amount; attr2
        // is left as BodyParams built it.
        dataRequest.body?.transaction?.attr1 = gulakData.GULAK_ID.toString()
        dataRequest.body?.transaction?.attr3 = gulakData.GULAK_CUSTOMER_ID.toString()
        dataRequest.body?.transaction?.attr4 = gulakData.GULAK_NAME
        dataRequest.body?.transaction?.attr5 = gulakData.GULAK_AMOUNT.toString()
        HomeController.get().homeNetworkCall(dataRequest, object : ServiceListner {
            override fun success(obj: Response?) {
                dismissProgressDialog()
                // The returned reward amount and tenure id (into attr10) are written back into the
                // same request object. This way the receipt sheet receives them along with data1.
                // Any missing field in the reply throws at the !! operators.
                dataRequest.body?.transaction?.REWARD_AMOUNT =
                    obj!!.body!!.transaction!!.REWARD_AMOUNT!!
                dataRequest.body?.transaction?.attr10 = obj!!.body!!.transaction!!.TENURE_ID!!
                HomeController.get().showRecieptConfirmBottomSheetForGulak(
                    gulakClaimApi,
                    fragmentReference,
                    obj?.body?.data1!!,
                    dataRequest,
                    "Break Gulak"
                )
            }

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                // On failure only the server's ResponseMessage is shown; no retry is made.
                Applog.toastDialog(obj!!.ResponseMessage)
            }
        })
    }

}
