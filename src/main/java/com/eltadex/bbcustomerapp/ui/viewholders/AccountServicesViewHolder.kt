/*
 * Binds one account-service row and sends taps to the matching screen. setItem casts the item to
 * AccountServicesModel, shows its name and icon, and attaches a click listener. The listener
 * chooses the HomeController screen from the model's actionType string. Subscription requests are
 * instead posted on the default EventBus. Any failure while binding, including a wrong item type,
 * is caught and printed, and the view is left as it was.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.model.AccountServicesModel
import com.eltadex.bbcustomerapp.model.eventbus.AccountStatementSubscriptionEventBus
import org.greenrobot.eventbus.EventBus

class AccountServicesViewHolder(private val view: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {

    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        try {
            // Throws ClassCastException for any other AdapterDataType; the catch below absorbs it,
            // so a wrong item leaves stale text, icon and listener on a recycled row.
            val model = data as AccountServicesModel
            view.findViewById<TextView>(R.id.transactionName).text = model.name
            view.findViewById<ImageView>(R.id.accountServiceIcon)
                .setImageResource(model.iconResourceId)
            // The listener is replaced on every bind, so a recycled row acts on its current model
            // and not on the one it showed before.
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Matching is exact and case-sensitive; an actionType outside these eleven
                    // strings, or differing only in case, makes the tap do nothing.
                    when(model.actionType){
                        "MINI_STATEMENT"->{
                            HomeController.get().showMiniStatement()
                        }
                        "BALANCE_INQUIRY"->{
                            HomeController.get().showBalanceInquiry()
                        }
                        "REMITTANCE_RECEIVE"->{
                            HomeController.get().showRemittanceReceive()
                        }
                        "RETAIL_PAYMENT"->{
                            HomeController.get().showRetailPayment()
                        }
                        "CASH_WITHDRAW"->{
                            HomeController.get().showCashWithdraw()
                        }
                        "ACCOUNT_STATEMENT"->{
                            HomeController.get().showAccountStatement()
                        }
                        "CHANGE_PASSWORD"->{
                            HomeController.get().showChangePassword()
                        }
                        "LINK_ACCOUNT"->{
                            HomeController.get().showLinkedAccount()
                        }
                        "VIEW_LIMITS"->{
                            HomeController.get().showTransactionLimits()
                        }
                        "ALIAS_MANAGEMENT"->{
                            HomeController.get().showRaastRegistration()
                        }
                        "ACCOUNT_STATEMENT_SUBSCRIPTION"->{
                            // This case does not navigate. It posts a new event object, and only a
                            // subscriber registered on the default bus reacts to it.
                            EventBus.getDefault().post(AccountStatementSubscriptionEventBus())
                        }

                    }
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
