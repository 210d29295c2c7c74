/*
 * Shows a dialog with a Gulak's claim reward amount and, on confirm, opens the claim bottom sheet
 * through HomeController. Before display it rewrites the Gulak's GULAK_AMOUNT and
 * Claim.REWARD_AMOUNT strings in place with US digit grouping, so the object passed on to the
 * bottom sheet carries the formatted values. newInstance must be used to create it, since it fills
 * the lateinit Gulak and FragmentManager that onCreateView and the claim listener read. Analytics
 * events are posted through EventBus once when the view is built and again when claim is tapped.
 */
package com.eltadex.bbcustomerapp.ui.fragments.gulak

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Gulak
import org.greenrobot.eventbus.EventBus
import java.text.NumberFormat
import java.util.Locale

class ClaimRewardDialog : DialogFragment() {

    private lateinit var gulak: Gulak
    private lateinit var fragmentReference: FragmentManager

    companion object {
        /**
         * Assigns both lateinit fields directly on the new instance; the FragmentManager given
         * here is the one later used to open the claim bottom sheet.
         */
        fun newInstance(
            childFragmentManager: FragmentManager,
            gulakData: Gulak
        ): ClaimRewardDialog {
            val frag = ClaimRewardDialog()
            frag.gulak = gulakData
            frag.fragmentReference = childFragmentManager
            return frag
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.dialog_gulak_claim_reward, container, false) as ViewGroup
        val btnClose: ImageView = view.findViewById(R.id.btnClose)
        val btnClaimReward: TextView = view.findViewById(R.id.btnClaimReward)
        val txtAmount: TextView = view.findViewById(R.id.txtAmount)

        // Commas are stripped before parsing, so "12500" and "12,500" both become "12,500"; text
        // that is not a whole number, such as "12.5" or an empty string, makes toInt throw.
        gulak.GULAK_AMOUNT =
            NumberFormat.getNumberInstance(Locale.US).format(
                (gulak.GULAK_AMOUNT.replace(",", "").toInt())
            ).toString()
        gulak.Claim.REWARD_AMOUNT =
            NumberFormat.getNumberInstance(Locale.US).format(
                (gulak.Claim.REWARD_AMOUNT.replace(",", "").toInt())
            ).toString()
        // The rs_amount template receives the already-grouped reward string.
        val rewardAmount = getString(R.string.rs_amount, gulak.Claim.REWARD_AMOUNT)
        txtAmount.text = (rewardAmount)

        btnClose.setOnClickListener {
            dismiss()
        }
        // The dialog is dismissed first, then the click event is posted and the bottom sheet is
        // opened with the same mutated Gulak and the tag "GULAK_CLAIM".
        btnClaimReward.setOnClickListener {
            dismiss()
            val firebaseModel = FirebaseEventModel()
            firebaseModel.action_name = "Gulak_Encash_click"
            firebaseModel.success = "True"
            calFirebaseService(firebaseModel)
            HomeController.get().showClaimGulakBottomSheet(fragmentReference, gulak, "GULAK_CLAIM")
        }

        // The view event is posted each time onCreateView runs, not only on the first display.
        val firebaseModel = FirebaseEventModel()
        firebaseModel.action_name = "Gulak_Encash_view"
        firebaseModel.success = "True"
        calFirebaseService(firebaseModel)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The transparent window background leaves only the inflated layout visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(STYLE_NO_FRAME, android.R.style.Theme)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * login_id is filled only when null or empty: the session LOGIN_ID if it is non-empty,
     * otherwise "GUEST"; an id already set is kept. The event is then posted to the default
     * EventBus.
     */
    fun calFirebaseService(firebaseEventModel: FirebaseEventModel) {
        if (firebaseEventModel.login_id.isNullOrEmpty()) {
            if (AppClass.appComponent.sessionData.LOGIN_ID.isEmpty()) {
                firebaseEventModel.login_id = "GUEST"
            } else {
                firebaseEventModel.login_id = AppClass.appComponent.sessionData.LOGIN_ID
            }
        }
        EventBus.getDefault().post(firebaseEventModel)
    }
}
