/*
 * Shows the receipt rows built from genericDataHolderArray. As soon as the view is set up, it
 * posts the shared session data on the default EventBus with the balance and repeat-task refresh
 * flags raised. The OK button then picks one of four routes from two checks: whether the host is
 * HomeActivity, and whether ratingConfig is null. instance() fills action, the rows and the rating
 * configuration; the no-argument constructor leaves them empty or null.
 */
package com.eltadex.bbcustomerapp.ui.fragments.reciepts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.DynamicUI
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.RatingConfiguration
import com.eltadex.bbcustomerapp.ui.activities.HomeActivity
import org.greenrobot.eventbus.EventBus

/**
 * Receipt shown in a sheet after a payment validated by PIN or fingerprint: the transaction's
 * details and OK. With a rating configuration OK opens customer rating; otherwise it returns
 * home (or, before login, to the login screen).
 */
class TransactionReceiptBottomSheet : BaseFragment() {
    /**
     * Not read here; it is only passed on to showCustomerRating together with ratingConfig.
     */
    var action: String = ""
    /**
     * Null or empty leaves the details container without rows.
     */
    var genericDataHolderArray: Array<GenericDataHolder>? = null
    var ratingConfig: RatingConfiguration? = null

    companion object {
        fun instance(action: String, genericDataHolderArray: Array<GenericDataHolder>, rating: RatingConfiguration?): TransactionReceiptBottomSheet {
            val fr = TransactionReceiptBottomSheet()
            fr.action = action
            fr.genericDataHolderArray = genericDataHolderArray
            fr.ratingConfig = rating
            return fr
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_transaction_receipt_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
    }

    override fun initView() {
        // As after every transaction, subscribers refresh the balance and the repeat tasks.
        AppClass.appComponent.sessionData.eventBusAction = "updateBalance"
        // The flags are set on the same session object that is posted next, so subscribers read
        // them from the event itself.
        AppClass.appComponent.sessionData.needToUpdateRepeatTask = true
        AppClass.appComponent.sessionData.needToUpdateBelance = true
        EventBus.getDefault().post(AppClass.appComponent.sessionData)
        if (!genericDataHolderArray.isNullOrEmpty()) {
            // DynamicUI turns the whole array into one view, which is added as a single child of
            // the details container.
            requireView().findViewById<LinearLayout>(R.id.receiptSheet_details)
                .addView(DynamicUI.getFeeLayoutForReciept(AppClass.ctx, genericDataHolderArray))
        }
    }

    override fun initListeners() {
        requireView().findViewById<TextView>(R.id.receiptSheet_ok).setOnClickListener {
            if (activity is HomeActivity) {
                if (ratingConfig != null) {
                    HomeController.get().showCustomerRating(ratingConfig, action)
                } else {
                    // Here home is shown before the back stack is cleared. The branch outside
                    // HomeActivity clears the back stack first and then shows login.
                    HomeController.get().showHome()
                    HomeController.get().backAll()
                }
            } else {
                if (ratingConfig != null) {
                    AuthController.get().showCustomerRating(ratingConfig, action)
                } else {
                    AuthController.get().backAll()
                    AuthController.get().showLogin()
                }
            }
        }
    }
}
