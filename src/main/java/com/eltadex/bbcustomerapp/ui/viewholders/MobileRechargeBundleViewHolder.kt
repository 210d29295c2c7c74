/*
 * Binds one mobile bundle card. It rebuilds the feature list through DynamicUI and fills in the
 * title, banner, price, note and icon. It then paints the card and its two buttons with gradients
 * built from the bundle's hex colours, or from a fixed default pair. Clicking a card that has a
 * bundle id hands the bundle to HomeController and posts one or two analytics events through
 * calFirebaseService, which fills in a login id and sends each event on the EventBus. Any
 * exception while binding, including a colour string that Color.parseColor rejects, is logged and
 * leaves the card with no click listener.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.DynamicUI
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.MobileBundles
import com.eltadex.bbcustomerapp.network.GlideApp
import com.eltadex.bbcustomerapp.ui.extensions.invisible
import com.eltadex.bbcustomerapp.ui.extensions.visible
import com.eltadex.bbcustomerapp.util.Applog
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class MobileRechargeBundleViewHolder(private val view: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {
    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        // The cast sits outside the try, so a non-MobileBundles item throws to the caller instead
        // of being logged.
        data as MobileBundles
        try {
            val genericDataHolder = data.genericDataHolder
            // Both branches clear the receipt container first, so a recycled row never keeps the
            // previous bundle's feature views.
            if(!genericDataHolder.isNullOrEmpty()) {
                view.findViewById<LinearLayout>(R.id.bundleFeature_ParentsLL).findViewById<LinearLayout>(R.id.bundleFeature_Receipt).removeAllViews()
                view.findViewById<LinearLayout>(R.id.bundleFeature_ParentsLL).findViewById<LinearLayout>(R.id.bundleFeature_Receipt).
                    addView(DynamicUI.getMobileBundleLayout(AppClass.ctx, data.genericDataHolder))
            }
            else{
                view.findViewById<LinearLayout>(R.id.bundleFeature_ParentsLL).findViewById<LinearLayout>(R.id.bundleFeature_Receipt).removeAllViews()
                Applog.d("Description not found")
            }
            view.findViewById<TextView>(R.id.tv_heading).text = data.title
            val banner = data.bannerText
            if (banner.isNullOrEmpty()) {
                view.findViewById<TextView>(R.id.btn_featured).invisible()
            } else {
                view.findViewById<TextView>(R.id.btn_featured).visible()
                view.findViewById<TextView>(R.id.btn_featured).text = data.bannerText
            }

            val iconURL = data.iconURL
            if (!iconURL.isNullOrEmpty()) {
                data.iconURL?.let { createTabItemView(imgUri = it) }
            }
            // For example, an amount of "500" shows as "Rs. 500".
            view.findViewById<TextView>(R.id.btn_buy).text = "Rs. ${data.amount}"
            // Turns the two-character sequence backslash-n in the text into real line breaks, so
            // "A\nB" shows on two lines.
            view.findViewById<TextView>(R.id.tv_note).text = data.description?.replace("\\n","\n")
            // Fall back to the default gradient when the bundle has no colours
            if (!data.startColor.isNullOrEmpty())
            {
                if (!data.endColor.isNullOrEmpty())
                {
                    // Both colours must be non-empty to be used; if only one is set, the default
                    // pair "#EF6864" to "#B65CC8" is used instead.
                    setBackgroundDrawable(data.startColor!!,data.endColor!!)
                }
                else
                {
                    setBackgroundDrawable("#EF6864","#B65CC8")
                }
            }
            else
            {
                setBackgroundDrawable("#EF6864","#B65CC8")
            }

            if (!data.startButtonColor.isNullOrEmpty())
            {
                if (!data.startButtonColor.isNullOrEmpty())
                {
                    // The same colour is passed as both gradient stops, so each button gets a
                    // single flat colour.
                    setBackgroundDrawableForFeatureBtn(data.startButtonColor!!,data.startButtonColor!!)
                    setBackgroundDrawableForPaymentBtn(data.startButtonColor!!,data.startButtonColor!!)
                }
                else
                {
                    setBackgroundDrawableForFeatureBtn("#EF6864","#B65CC8")
                    setBackgroundDrawableForPaymentBtn("#EF6864","#B65CC8")
                }
            }
            else
            {
                setBackgroundDrawableForFeatureBtn("#EF6864","#B65CC8")
                setBackgroundDrawableForPaymentBtn("#EF6864","#B65CC8")
            }


                // The listener is set on every successful bind, but a click does anything only
                // when bundlID is non-empty.
                view.setOnClickListener {
                if (!data.bundlID.isNullOrEmpty()) {
                    // Navigation happens first, and the analytics calls that follow are wrapped in
                    // their own try blocks, so a failure there cannot undo it.
                    HomeController.get().showMobileRechargeMobileNumberInputForBundle(data)

                    //Firebase
                    try {
                        val firebaseEventModel = FirebaseEventModel()
                        firebaseEventModel.action_name = "Mobile_Bundle_click"
                        firebaseEventModel.success = "True"
                        val genericData = ArrayList<GenericDataHolder>()
                        genericData.add(GenericDataHolder("Network",data.networkOperator))
                        genericData.add(GenericDataHolder("Bundle_Name",data.title))
                        genericData.add(GenericDataHolder("MSISDN"," "))
                        genericData.add(GenericDataHolder("Amount",data.amount))
                        firebaseEventModel.genericDataHolder = genericData
                        calFirebaseService(firebaseEventModel)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // A default bundle sends this second event in addition to the
                    // Mobile_Bundle_click event above.
                    if(!data.isDefault.isNullOrEmpty() && data.isDefault == "1")
                    {
                        //Firebase
                        try {
                            val firebaseEventModel2 = FirebaseEventModel()
                            firebaseEventModel2.action_name = "Default_Bundle_click"
                            firebaseEventModel2.success = "True"
                            val genericData = ArrayList<GenericDataHolder>()
                            genericData.add(GenericDataHolder("Network",data.networkOperator))
                            genericData.add(GenericDataHolder("Bundle_Name",data.title))
                            firebaseEventModel2.genericDataHolder = genericData

                            calFirebaseService(firebaseEventModel2)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                }
            }
        }catch (e:Exception){
            // Clearing the listener means a row that failed to bind keeps no click action from an
            // earlier bind.
            view.setOnClickListener(null)
            e.printStackTrace()
        }
    }

    private fun createTabItemView(imgUri: String) {
        // A URL containing "https:" loads through GlideApp and any other string loads through
        // plain Glide. Both show icon_postpaid_main while loading and on error.
        if(imgUri.contains("https:"))
        {
            GlideApp.with(AppClass.ctx)
                .load(imgUri)
                .placeholder(R.mipmap.icon_postpaid_main)
                .error(R.mipmap.icon_postpaid_main)
                .into(view.findViewById<ImageView>(R.id.companyIcon))
        }else {
            Glide.with(AppClass.ctx)
                .load(imgUri)
                .placeholder(R.mipmap.icon_postpaid_main)
                .error(R.mipmap.icon_postpaid_main)
                .into(view.findViewById<ImageView>(R.id.companyIcon))
        }
    }

    private fun setBackgroundDrawable(colorOne:String,colorTwo:String)
    {

        // The gradient runs from top-left to bottom-right. Color.parseColor throws
        // IllegalArgumentException on a malformed string, which reaches the catch in setItem.
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.TL_BR,
            intArrayOf(
                Color.parseColor(colorOne),
                Color.parseColor(colorTwo)
            )
        )
        // The radius is in pixels and rounds all four corners of the whole card.
        gradientDrawable.cornerRadius = 50f

        // Build.VERSION_CODES.JELLY_BEAN is API 16, where View.setBackground was added; older
        // versions use the deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.background = gradientDrawable
        } else {
            view.setBackgroundDrawable(gradientDrawable)
        }
    }

    private fun setBackgroundDrawableForFeatureBtn(colorOne:String,colorTwo:String)
    {

        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.TL_BR,
            intArrayOf(
                Color.parseColor(colorOne),
                Color.parseColor(colorTwo)
            )
        )
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the two left corners are rounded by 50.
        gradientDrawable.cornerRadii = floatArrayOf(50f,50f, 0f,0f,0f,0f,50f,50f)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.findViewById<TextView>(R.id.btn_featured).background = gradientDrawable
        } else {
            view.findViewById<TextView>(R.id.btn_featured).setBackgroundDrawable(gradientDrawable)
        }
    }

    private fun setBackgroundDrawableForPaymentBtn(colorOne:String,colorTwo:String)
    {

        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.TL_BR,
            intArrayOf(
                Color.parseColor(colorOne),
                Color.parseColor(colorTwo)
            )
        )
        gradientDrawable.cornerRadius = 50f

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.findViewById<TextView>(R.id.btn_buy).background = gradientDrawable
        } else {
            view.findViewById<TextView>(R.id.btn_buy).setBackgroundDrawable(gradientDrawable)
        }
    }
    /**
     * Fills in the login id (or "GUEST") when missing and posts the event on the EventBus.
     * @param firebaseEventModel the event to post
     * @see FirebaseEventModel
     */
            fun calFirebaseService(firebaseEventModel: FirebaseEventModel) {
                // A login id already set by the caller is kept; only an empty one is replaced.
                if(firebaseEventModel.login_id.isNullOrEmpty()) {
                    if (AppClass.appComponent.sessionData.LOGIN_ID.isEmpty())
                        firebaseEventModel.login_id = "GUEST"
                    else
                        firebaseEventModel.login_id =AppClass.appComponent.sessionData.LOGIN_ID
                }
                EventBus.getDefault().post(firebaseEventModel)
            }
}
