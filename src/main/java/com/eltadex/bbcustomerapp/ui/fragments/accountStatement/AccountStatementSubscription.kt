/*
 * Shows a list of subscription options as radio buttons and sends the selected option to the
 * server. The factory stores the option array on the fragment. initView turns each entry into a
 * button inside accountStatementRadioGroup. The OK listener sends the checked button's id as an
 * inquiry through HomeController. Either outcome closes this screen and opens the status screen
 * with the server's message.
 */
package com.eltadex.bbcustomerapp.ui.fragments.accountStatement

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.button.MaterialButton
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams

class AccountStatementSubscription : BaseFragment() {

    // Data
    var genericDataHolderArray: Array<GenericDataHolder>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.bs_account_statement_subscription, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    /**
     * Builds one white, 20sp radio button per entry. Its label is dataKey and its view id is
     * dataValueInt, so the id read back on OK is the chosen entry's value. It calls requireView,
     * so it needs the inflated view.
     */
    @SuppressLint("ResourceType")
    override fun initView() {

        if (!genericDataHolderArray.isNullOrEmpty()) {

            for (i in genericDataHolderArray!!.indices) {

                val radioButton = RadioButton(requireContext())
                radioButton.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                radioButton.text = genericDataHolderArray!![i].dataKey
                radioButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                radioButton.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white))
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                radioButton.typeface = ResourcesCompat.getFont(requireContext(), R.font.luna_regular)
                // For example, an entry with dataValueInt 3 gives a button with id 3, and OK then
                // sends 3.
                radioButton.id = genericDataHolderArray!![i].dataValueInt

                // An entry whose attr1 is Y, in any case, starts checked. If several are, the
                // RadioGroup keeps only the last one added checked.
                if (genericDataHolderArray!![i].attr1.equals("Y", true))
                    radioButton.isChecked = true


                requireView().findViewById<RadioGroup>(R.id.accountStatementRadioGroup).addView(radioButton)
            }
        }
    }

    override fun initListeners() {

        requireView().findViewById<MaterialButton>(R.id.accountStatementBSOkBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                showProgressDialog()

                val accountStatementRadioGroupView = requireView().findViewById<RadioGroup>(R.id.accountStatementRadioGroup)
                // If no button is checked, RadioGroup reports -1 and that value is sent.
                val request = BodyParams.accountStatementSubscriptionParam("ACCOUNT_STATEMENT_SUBSCRIPTION", "INQUIRY", accountStatementRadioGroupView.checkedRadioButtonId)

                // Both callbacks dismiss the progress dialog shown above, close this screen with
                // back, then open the status screen. The code they pass is always 00, so the
                // status screen never takes its 8701 path from here.
                HomeController.get().homeNetworkCall(request, object : ServiceListner {

                    override fun success(`object`: Response?) {
                        dismissProgressDialog()
                        HomeController.get().back()
                        HomeController.get().showAccountStatementStatus(true, "${`object`?.header!!.ResponseMessage}", "00")
                    }

                    override fun fail(`object`: ResponseHeader?) {
                        dismissProgressDialog()
                        HomeController.get().back()
                        HomeController.get().showAccountStatementStatus(false, "${`object`?.ResponseMessage}", "00")
                    }
                })
            }
        })
    }

    companion object {

        /**
         * Creates the fragment and assigns the options it will render.
         */
        fun instance(genericDataHolderArray: Array<GenericDataHolder>): AccountStatementSubscription {

            val subscription = AccountStatementSubscription()
            subscription.genericDataHolderArray = genericDataHolderArray
            return subscription
        }
    }
}
