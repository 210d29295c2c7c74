/*
 * Drives a fixed grid of six wallet action tiles, where the adapter position alone sets each
 * tile's title, background, icon and click target. setItem first styles the tile for its position.
 * It then installs a click listener that maps the same position to a HomeController screen.
 * Positions 2 and 4 also build a FirebaseEventModel and pass it to calFirebaseService, which fills
 * in login_id and posts the model on the default EventBus. A position above 5 gets no styling and
 * a listener that does nothing.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import org.greenrobot.eventbus.EventBus

class WalletViewHolder(view: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {
    private val view = view
    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        // The data item is never read. Each branch has its own try, so a missing view or drawable
        // only skips that tile's styling.
        when (position) {
            0 -> {

                try {
                    view.findViewById<TextView>(R.id.li_wallet_RsTitleIV).text = "SEND\nMONEY"
                    view.findViewById<ConstraintLayout>(R.id.li_wallet_rootCL).setBackground(ContextCompat.getDrawable(AppClass.ctx, R.drawable.oval_app_blue))
                    view.findViewById<ImageView>(R.id.li_wallet_RsIV).setImageResource(R.mipmap.icon_send_money)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> {
                try {
                    view.findViewById<TextView>(R.id.li_wallet_RsTitleIV).text = "MOBILE\nRECHARGE"
                    view.findViewById<ConstraintLayout>(R.id.li_wallet_rootCL).setBackground(ContextCompat.getDrawable(AppClass.ctx, R.drawable.oval_app_green))
                    view.findViewById<ImageView>(R.id.li_wallet_RsIV).setImageResource(R.mipmap.icon_mobile_recharge)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            2 -> {

                try {
                    view.findViewById<TextView>(R.id.li_wallet_RsTitleIV).text = "PAY\nBILLS"
                    view.findViewById<ConstraintLayout>(R.id.li_wallet_rootCL).setBackground(ContextCompat.getDrawable(AppClass.ctx, R.drawable.oval_app_green_light))
                    view.findViewById<ImageView>(R.id.li_wallet_RsIV).setImageResource(R.mipmap.icon_pay_bills)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            3 -> {
                try {
                    view.findViewById<TextView>(R.id.li_wallet_RsTitleIV).text = "MAKE\nPAYMENTS"
                    view.findViewById<ConstraintLayout>(R.id.li_wallet_rootCL).setBackground(ContextCompat.getDrawable(AppClass.ctx, R.drawable.oval_app_red_light))
                    view.findViewById<ImageView>(R.id.li_wallet_RsIV).setImageResource(R.mipmap.icon_make_payments)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            4 -> {
                try {
                    view.findViewById<TextView>(R.id.li_wallet_RsTitleIV).text = "GET\nGULAK"
                    view.findViewById<ConstraintLayout>(R.id.li_wallet_rootCL).setBackground(ContextCompat.getDrawable(AppClass.ctx, R.drawable.oval_app_orange_light))
                    view.findViewById<ImageView>(R.id.li_wallet_RsIV).setImageResource(R.mipmap.gulak_section_icon)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            5 -> {
                try {
                    view.findViewById<TextView>(R.id.li_wallet_RsTitleIV).text = "INVITE\n& EARN"
                    view.findViewById<ConstraintLayout>(R.id.li_wallet_rootCL).setBackground(ContextCompat.getDrawable(AppClass.ctx, R.drawable.oval_app_yellow_light))
                    view.findViewById<ImageView>(R.id.li_wallet_RsIV).setImageResource(R.mipmap.icon_invite)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
            }
        }
        // The listener captures this bind's position. Rebinding replaces it, so the click always
        // follows the latest position bound.
        view.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View) {
                try {
                    when (position) {
                        0 -> {
                            HomeController.get().showSendMoney()
                        }
                        1 -> {
                            HomeController.get().showMobileRecharge()
                        }
                        // Pay Bills navigates first and then logs its event inside its own try. An
                        // error while logging is printed after the screen has already been
                        // requested.
                        2 -> {
                            HomeController.get().showPayBills("PAY_BILLS")
                            try {
                                var firebaseEventLog = FirebaseEventModel()
                                firebaseEventLog.action_name = "Pay_Bills_click"
                                firebaseEventLog.success = "True"
                                calFirebaseService(firebaseEventLog)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        3 -> {
                            // Positions 2 and 3 open the same screen and differ only by the mode
                            // string passed in.
                            HomeController.get().showPayBills("MAKE_PAYMENT")
                        }
                        4 -> {
                            // This event is built without setting success. It is logged before
                            // showGulak and outside an inner try, so an exception while logging
                            // skips showGulak and is only printed by the outer catch.
                            var firebaseEventModel = FirebaseEventModel()
                            firebaseEventModel.action_name = "Gulak_click"
                            calFirebaseService(firebaseEventModel)
                            HomeController.get().showGulak()
                        }
                        5 -> {
                            HomeController.get().showInviteAndEarn()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        })
    }

    /**
     * Fills login_id only when it is null or empty. It uses the session's LOGIN_ID, or "GUEST"
     * when that is empty, so a login_id already set by the caller is kept. The model is then
     * posted on the default EventBus for whichever subscriber handles it.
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
