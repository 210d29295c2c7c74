/*
 * Binds one Nick record into a beneficiary row of a recycler list and wires up its touch actions.
 * setItem fills the name, number and type labels by NICK_TYPE. Tapping the row opens send money
 * with this beneficiary, and the edit icon opens its detail. The delete icon asks for confirmation
 * and then calls HomeController.deleteBeneficiary. On success it goes back through HomeController,
 * drops the cached beneficiary list and reopens send money on the tab for that type.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Nick
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.util.Applog

class BeneficiaryViewHolder(private val view: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {

    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {

        try {
            // A non-Nick item throws here, and the catch at the end swallows it, so a recycled row
            // keeps whatever text it showed before.
            val nick = data as Nick
            view.findViewById<TextView>(R.id.beneficiaryNameView).text = nick.NICK_TITLE
            // Lets a long title scroll inside the label.
            view.findViewById<TextView>(R.id.beneficiaryNameView).movementMethod = ScrollingMovementMethod()
            // Only CNIC beneficiaries show the CNIC; any other type value shows ACCOUNT_NO.
            if (nick.NICK_TYPE.equals("CNIC"))
                view.findViewById<TextView>(R.id.beneficiaryAccountNumberView).text = nick.CNIC
            else
                view.findViewById<TextView>(R.id.beneficiaryAccountNumberView).text = nick.ACCOUNT_NO


            // OTHER_BANK shows the bank's COMPANY_NAME, RAAST shows a fixed "Raast Alias" label,
            // and every other type shows DISPLAY_NAME.
            if (nick.NICK_TYPE.equals("OTHER_BANK"))
                view.findViewById<TextView>(R.id.beneficiaryAccountTypeView).text = nick.COMPANY_NAME
            else
                if(nick.NICK_TYPE.equals("RAAST"))
                    view.findViewById<TextView>(R.id.beneficiaryAccountTypeView).text = "Raast Alias"
                else
                view.findViewById<TextView>(R.id.beneficiaryAccountTypeView).text = nick.DISPLAY_NAME

            // The listener is replaced on each bind, so a recycled view acts on the beneficiary it
            // currently shows.
            view.setOnClickListener {
                HomeController.get().showSendMoneyThroughBeneficiary(BeneficiaryViewHolder::class.java.name,nick)
            }

            view.findViewById<ImageView>(R.id.deleteBene).setOnClickListener {   Applog.toastDialog("Are you sure you want to delete this beneficiary?", object : Callback<String> {
                // The dialog reports the choice as a string; only "yes" deletes, and "no" or any
                // other value does nothing.
                override fun invoke(obj: String) {
                when(obj){
                    "yes"->{

                        HomeController.get().deleteBeneficiary(nick.ID.toString(), object : ServiceListner{
                            override fun success(obj: Response?) {
                                HomeController.get().backAll()
                                // The pop runs now, else addFragment below finds this Send Money screen still on top and skips the new one.
                                (view.context as? FragmentActivity)?.supportFragmentManager?.executePendingTransactions()
                                // The cached list still holds the deleted entry, so it is cleared
                                // here.
                                AppClass.appComponent.beneficiariesModel.nickArray = null
                                AppClass.appComponent.sessionData.needToUpdateRepeatTask = true

                                // each beneficiary type returns to its own send-money tab
                                when(nick.NICK_TYPE ?: "" ){

                                    "CNIC"->{
                                    // A null NICK_TYPE becomes "", which matches no branch, so no
                                    // send money screen is reopened. For example, KONNECT_HBL
                                    // opens page 0.
                                    HomeController.get().showSendMoneyWithCurrentPageReference(1);}

                                    "KONNECT_HBL"->{
                                        HomeController.get().showSendMoneyWithCurrentPageReference(0);}


                                    "OTHER_BANK"->{
                                        HomeController.get().showSendMoneyWithCurrentPageReference(2);
                                    }
                                    "RAAST"->{
                                        HomeController.get().showSendMoneyWithCurrentPageReference(3);
                                    }

                                }
                                // Shows the server's message from the response header after
                                // navigating.
                                Applog.toastDialog(obj!!.header!!.ResponseMessage)

                            }

                            override fun fail(obj: ResponseHeader?) {
                                // On failure, the header's ResponseMessage is shown and no
                                // navigation or cache change happens.
                                Applog.toastDialog(obj!!.ResponseMessage)
                            }
                        })
                    }
                    "no"->{

                    }

                }
                }
            }) }

            view.findViewById<ImageView>(R.id.editBene).setOnClickListener { HomeController.get().showBeneficiaryDetail(nick) }





        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
