/*
 * Binds one bill-payment category row in a RecyclerView list. It shows the category name in upper
 * case and derives a lowercase key from that name. The key picks the row's icon and also decides
 * which analytics events a tap sends. The row gets a bordered background only when the model's
 * stored position equals the position being bound. A tap posts objects on the default greenrobot
 * EventBus in a fixed order: first a PayBillsEventBus selection event, then, for some keys,
 * FirebaseEventModel events whose login id is filled from the session. No state is kept between
 * binds apart from the view itself, so each successful bind resets the background, icon and click
 * listener.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.model.BillPaysUniqueCategoriesModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.eventbus.PayBillsEventBus

import org.greenrobot.eventbus.EventBus

import java.util.Locale

/**
 * The constructor view is the row root. Every lookup goes through it with findViewById on each
 * bind, and no child view references are cached.
 */
class BillPaysCategoriesHolder(private var view: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {

    /**
     * Any exception during binding is caught and printed, including a failed cast or a null
     * categoryName. The steps after the failing one do not run for that row.
     */
    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        try {
            // This cast is unchecked. An item of another AdapterDataType throws ClassCastException
            // here, and the catch below swallows it, leaving the row unbound.
            val billPaysUniqueCategoriesModel = data as BillPaysUniqueCategoriesModel
            // The !! throws on a null categoryName before anything is set. The title is
            // upper-cased with the device's default locale, so "Loan Repayment" shows as "LOAN
            // REPAYMENT".
            view.findViewById<TextView>(R.id.li_pay_bills_RsTitleIV).text = billPaysUniqueCategoriesModel.categoryName!!.uppercase(Locale.getDefault())
            // Icon key: only letters and digits of the category name, lowercased
            val cleanText = billPaysUniqueCategoriesModel.categoryName!!.replace("[^A-Za-z0-9 ]".toRegex(), "").replace(" ", "").lowercase(Locale.getDefault())
            // Worked key: the regex removes nothing from "Loan Repayment", the space is then
            // dropped, and lowercasing gives "loanrepayment", which setIcon maps to icon_loan. A
            // key that matches no branch gets the fallback icon.
            setIcon(cleanText,view.findViewById<RelativeLayout>(R.id.iconRL))
            // Selection highlight: the model carries a position field that is compared with the
            // adapter position passed in. Only the row whose index equals it shows the
            // repeat_btn_border frame.
            if (billPaysUniqueCategoriesModel.position == position) {
                view.findViewById<RelativeLayout>(R.id.li_pay_bills_RsTitleIV_RL).setBackgroundResource(R.drawable.repeat_btn_border)
            } else {
                // Resource id 0 clears the background. This is needed because holders are reused,
                // and a row that was highlighted for an earlier item would otherwise keep the
                // border.
                view.findViewById<RelativeLayout>(R.id.li_pay_bills_RsTitleIV_RL).setBackgroundResource(0)
            }
            // Setting a new listener on each bind replaces the one from the previous item. A tap
            // therefore refers to the model and position captured in this bind, not to whatever
            // the holder showed before.
            view.findViewById<RelativeLayout>(R.id.categoryItem).setOnClickListener{
                // The selection event is posted before any analytics event.
                callEventBus(billPaysUniqueCategoriesModel, position)
                // cleanText is the same key that chose the icon, so the analytics branch and the
                // icon always come from the same cleaned name.
                setFirebaseEvent(cleanText)
            }
        } catch (ex: Exception) {
            // Errors are only printed. The user sees the row as far as binding got, with no
            // message.
            ex.printStackTrace()
        }
    }

    /**
     * Posts analytics events for a tapped category key. Only electricity, gas, telephone, water,
     * internet and otherbankcreditcard post anything. Every other key posts nothing, including the
     * default empty string and keys such as "prepaid" that have an icon but no branch here.
     */
    fun setFirebaseEvent(iconName: String = "") {
        // Matching is exact on the cleaned key, so it must equal the lowercase, space-free form,
        // not the upper-case title shown on screen.
        when (iconName) {
            "electricity" -> {
                // Each matched key posts two models in order: a "_click" event with success set to
                // "True", then a "_view" event with success left unset.
                try {
                    val model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Electricity_click"
                    model.success = "True"
                    calFirebaseService(model)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                // Each post sits in its own try, so an exception while building or posting the
                // first event does not stop the second.
                try {
                    val model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Electricity_view"
                    calFirebaseService(model)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            "gas" -> {
                // Same two-event pattern as electricity, with Gas in both action names.
                try {
                    val model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Gas_click"
                    model.success = "True"
                    calFirebaseService(model)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                try {
                    val model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Gas_view"
                    calFirebaseService(model)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            "shopping" -> {

            }
            "tax" -> {

            }
            "excise" -> {

            }
            "eipo" -> {

            }
            "loanrepayment" -> {

            }
            "government" -> {

            }
            "telephone" -> {
                // Same two-event pattern, with Telephone in the action names.
                try {
                    val model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Telephone_click"
                    model.success = "True"
                    calFirebaseService(model)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                try {
                    val model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Telephone_view"
                    calFirebaseService(model)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            "water" -> {
                try {
                    val model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Water_click"
                    model.success = "True"
                    calFirebaseService(model)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                try {
                    val model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Water_view"
                    calFirebaseService(model)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            "education" -> {

            }
            "internet" -> {
                try {
                    val model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Internet_click"
                    model.success = "True"
                    calFirebaseService(model)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                try {
                    val model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Internet_view"
                    calFirebaseService(model)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            "corporatepayment" -> {

            }
            "donations" -> {

            }
            "apppayments" -> {

            }
            "otherbankcreditcard" -> {
                // The action names here split the category into underscore-separated words, while
                // the key they are matched from is a single run-together word.
                try {
                    val model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Other_Bank_Credit_Card_click"
                    model.success = "True"
                    calFirebaseService(model)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                try {
                    val model = FirebaseEventModel()
                    model.action_name = "Pay_Bills_Other_Bank_Credit_Card_view"
                    calFirebaseService(model)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    /**
     * Fills in a login id only when the model has none, then posts the model on the default
     * EventBus, where subscribers registered for FirebaseEventModel receive it. A login id already
     * set by the caller is kept as it is.
     */
    fun calFirebaseService(firebaseEventModel: FirebaseEventModel) {
        // Without a login id, use the session's one or GUEST
        if (firebaseEventModel.login_id.isNullOrEmpty()){
            // Worked case: with no model login id and an empty session LOGIN_ID, the event is
            // posted with login_id "GUEST". When a session LOGIN_ID is set, that value is assigned
            // instead.
            if (AppClass.appComponent.sessionData.LOGIN_ID.isEmpty()){
                firebaseEventModel.login_id = "GUEST"
            }else{
                firebaseEventModel.login_id = AppClass.appComponent.sessionData.LOGIN_ID
            }
        }
        // Posting happens whether the id came from the caller, the session or the fallback.
        EventBus.getDefault().post(firebaseEventModel)
    }

    /**
     * Builds the category selection message. eventType gets the fixed tag "SELECT_CATEGORIES" and
     * index gets the position captured when the row was bound. That position can differ from the
     * row's current position if the list has changed since the bind.
     */
    fun callEventBus(billPaysUniqueCategoriesModel: BillPaysUniqueCategoriesModel, position: Int) {
        var bus = PayBillsEventBus()
        bus.billPaysUniqueCategoriesModel = billPaysUniqueCategoriesModel
        bus.eventType = "SELECT_CATEGORIES"
        bus.index = position
        // Only subscribers registered on the default EventBus for PayBillsEventBus receive this.
        EventBus.getDefault().post(bus)
    }

    /**
     * Sets the icon container's background from the key built in setItem. Every branch sets a
     * drawable, the fallback included, so a reused holder never keeps the previous item's icon.
     * Drawables are loaded through AppClass.ctx rather than through the view's own context.
     */
    fun setIcon(iconName: String, view: RelativeLayout) {
         when (iconName) {
            "electricity" -> {
                 // Below API 16 (JELLY_BEAN) only setBackgroundDrawable exists; from API 16 on,
                 // setBackground is used. Both paths set the same drawable, so the check changes
                 // only which method is called. Every branch below repeats this pattern.
                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                     view.setBackgroundDrawable(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_electricitybillpayment
                         )
                     )
                 } else {
                     view.setBackground(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_electricitybillpayment
                         )
                     )
                 }
            }
            "gas" -> {
                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                     view.setBackgroundDrawable(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_gasbillpayment
                         )
                     )
                 } else {
                     view.setBackground(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_gasbillpayment
                         )
                     )
                 }
            }
            "prepaid" -> {
                 // prepaid has an icon here but no branch in setFirebaseEvent, so tapping it posts
                 // only the selection event.
                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                     view.setBackgroundDrawable(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_prepaidloyaltycardstopup
                         )
                     )
                 } else {
                     view.setBackground(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_prepaidloyaltycardstopup
                         )
                     )
                 }
            }
            "shopping" -> {
                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                     view.setBackgroundDrawable(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_onlineshopping
                         )
                     )
                 } else {
                     view.setBackground(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_onlineshopping
                         )
                     )
                 }
            }
            "tax" -> {
                 // tax and government both map to icon_govtexcisetaxation, while excise has its
                 // own icon_excise.
                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                     view.setBackgroundDrawable(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_govtexcisetaxation
                         )
                     )
                 } else {
                     view.setBackground(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_govtexcisetaxation
                         )
                     )
                 }
            }
            "excise" -> {
                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                     view.setBackgroundDrawable(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_excise
                         )
                     )
                 } else {
                     view.setBackground(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_excise
                         )
                     )
                 }
            }
            "eipo" -> {
                 // eipo and apppayments share the generic icon_pay_bills.
                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                     view.setBackgroundDrawable(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_pay_bills
                         )
                     )
                 } else {
                     view.setBackground(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_pay_bills
                         )
                     )
                 }
            }
            "loanrepayment" -> {
                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                     view.setBackgroundDrawable(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_loan
                         )
                     )
                 } else {
                     view.setBackground(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_loan
                         )
                     )
                 }
            }
            "postpaid" -> {
                 // postpaid, like prepaid and cards, has an icon here but posts no analytics.
                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                     view.setBackgroundDrawable(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_mobilebillpayment
                         )
                     )
                 } else {
                     view.setBackground(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_mobilebillpayment
                         )
                     )
                 }
            }
            "government" -> {
                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                     view.setBackgroundDrawable(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_govtexcisetaxation
                         )
                     )
                 } else {
                     view.setBackground(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_govtexcisetaxation
                         )
                     )
                 }
            }
            "telephone" -> {
                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                     view.setBackgroundDrawable(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_landlinebillpayment
                         )
                     )
                 } else {
                     view.setBackground(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_landlinebillpayment
                         )
                     )
                 }
            }
            "water" -> {
                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                     view.setBackgroundDrawable(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_watersanitationbillpayment
                         )
                     )
                 } else {
                     view.setBackground(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_watersanitationbillpayment
                         )
                     )
                 }
            }
            "cards" -> {
                 // The key "cards" uses icon_mobiletopup.
                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                     view.setBackgroundDrawable(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_mobiletopup
                         )
                     )
                 } else {
                     view.setBackground(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_mobiletopup
                         )
                     )
                 }
            }
            "education" -> {
                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                     view.setBackgroundDrawable(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_education
                         )
                     )
                 } else {
                     view.setBackground(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_education
                         )
                     )
                 }
            }
            "internet" -> {
                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                     view.setBackgroundDrawable(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_broadbandbillpayment
                         )
                     )
                 } else {
                     view.setBackground(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_broadbandbillpayment
                         )
                     )
                 }
            }
            "corporatepayment" -> {
                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                     view.setBackgroundDrawable(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_corporate
                         )
                     )
                 } else {
                     view.setBackground(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_corporate
                         )
                     )
                 }
            }
            "donations" -> {
                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                     view.setBackgroundDrawable(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_zakatdonations
                         )
                     )
                 } else {
                     view.setBackground(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_zakatdonations
                         )
                     )
                 }
            }
            "apppayments" -> {
                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                     view.setBackgroundDrawable(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_pay_bills
                         )
                     )
                 } else {
                     view.setBackground(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_pay_bills
                         )
                     )
                 }
            }
            "otherbankcreditcard" -> {
                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackgroundDrawable(
                        ContextCompat.getDrawable(
                            AppClass.ctx,
                            R.mipmap.icon_credit_card
                        )
                    )
                } else {
                    view.setBackground(
                        ContextCompat.getDrawable(
                            AppClass.ctx,
                            R.mipmap.icon_credit_card
                        )
                    )
                }
            }
            else -> {
                 // Fallback for any unmatched key, including an empty one. It uses
                 // icon_zakatdonations, the same drawable as donations, so an unknown category
                 // looks like donations.
                 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                     view.setBackgroundDrawable(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_zakatdonations
                         )
                     )
                 } else {
                     view.setBackground(
                         ContextCompat.getDrawable(
                             AppClass.ctx,
                             R.mipmap.icon_zakatdonations
                         )
                     )
                 }
            }
        }
    }
}
