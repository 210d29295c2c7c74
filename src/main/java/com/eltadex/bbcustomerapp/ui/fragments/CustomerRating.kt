/*
 * Collects an app rating and an optional comment, posts them through HomeController as an
 * APP_RATING request, and navigates away once the server accepts. The RatingConfiguration from
 * instance() supplies the description, the comment label, the threshold at or below which a
 * comment is shown and required, and a store link. Moving the rating bar toggles the comment
 * field. Submit is gated by preRequisit before RatingServerCAll runs, while the back arrow sends
 * "0" with an empty comment.
 */
package com.eltadex.bbcustomerapp.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.RatingConfiguration
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.ui.activities.HomeActivity
import com.eltadex.bbcustomerapp.ui.extensions.gone
import com.eltadex.bbcustomerapp.ui.extensions.visible
import com.eltadex.bbcustomerapp.ui.fragments.home.Repeat
import com.eltadex.bbcustomerapp.util.Applog

class CustomerRating : BaseFragment() {

    companion object {

        /**
         * action defaults to empty, which never matches the Repeat class name checked in success,
         * so callers that omit it go to the plain home screen when hosted in HomeActivity.
         */
        fun instance(ratingConfig: RatingConfiguration?, action: String = ""): CustomerRating {
            val customerRating = CustomerRating()
            // Both values live only on the instance and are not kept in arguments; after
            // recreation ratingConfig is null and the threshold checks below are skipped.
            customerRating.ratingConfig = ratingConfig
            customerRating.action = action
            return customerRating
        }
    }

    var ratingConfig: RatingConfiguration? = null
    var action: String = ""

    /*on Create*/
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_customer_rating, container, false)
    }

    //initial fun
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.Description).text = ratingConfig?.Description

        // The label is overwritten only when the configuration supplies non-empty text; otherwise
        // the layout's own label stays.
        if (!ratingConfig?.CommentLabel.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_comment_label).text =
                if (ratingConfig?.CommentLabel != null) ratingConfig?.CommentLabel else null
        }
    }

    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.backFromCustomerRating).setOnClickListener { _ ->
            requireView().findViewById<EditText>(R.id.edt_rating_comment).setText("")
            // Leaving counts as a rating of "0". The comment is cleared first because
            // RatingServerCAll reads the field, so an empty comment is sent.
            RatingServerCAll("0")
        }


        requireView().findViewById<TextView>(R.id.submitBtn).setOnClickListener { _ ->
            if (preRequisit("PROCESS"))
            {
                // RatingBar.rating is a float, so the string sent looks like "3.5" or "4.0".
                val rating = requireView().findViewById<RatingBar>(R.id.rv_ratingBar).rating
                RatingServerCAll(rating.toString())
            }
        }

        //on Rating Value Change Listener
        requireView().findViewById<RatingBar>(R.id.rv_ratingBar).setOnRatingBarChangeListener { _, rating, _ ->
            val threshold = ratingConfig?.Rating_Threshold ?: return@setOnRatingBarChangeListener
            // Example: with Rating_Threshold 3, a rating of 3.0 or 2.5 reveals the comment field
            // and its label. A rating of 3.5 hides both and wipes any typed comment, so a hidden
            // comment is never submitted.
            if (rating <= threshold) {
                requireView().findViewById<TextView>(R.id.tv_comment_label).visible()
                requireView().findViewById<TextView>(R.id.tv_comment_label).animate().alpha(1.0f)
                requireView().findViewById<EditText>(R.id.edt_rating_comment).visibility = View.VISIBLE
                requireView().findViewById<EditText>(R.id.edt_rating_comment).animate().alpha(1.0f)
            } else {
                requireView().findViewById<EditText>(R.id.edt_rating_comment).setText("")
                requireView().findViewById<TextView>(R.id.tv_comment_label).gone()
                requireView().findViewById<TextView>(R.id.tv_comment_label).animate().alpha(0.0f)
                requireView().findViewById<EditText>(R.id.edt_rating_comment).gone()
                requireView().findViewById<EditText>(R.id.edt_rating_comment).animate().alpha(0.0f)
            }
        }
    }

    /**
     * Returns true when the form may be submitted; each failing branch shows a toast dialog, which
     * stops the submit.
     */
    private fun preRequisit(subAction: String): Boolean {
        val ratingBar = requireView().findViewById<RatingBar>(R.id.rv_ratingBar)

        if (ratingBar.numStars == 0) {
            Applog.toastDialog(getString(R.string.rating_validation_msg))
            return false
        } else if (ratingBar.rating <= (ratingConfig?.Rating_Threshold ?: -1)) {
            if (requireView().findViewById<EditText>(R.id.edt_rating_comment).text.toString().isEmpty()) {
                Applog.toastDialog(getString(R.string.rating_validation_comment_msg))
                return false
            } else {
                return true
            }
        } else {
            return true
        }
    }

    //apply rating on server:
    private fun RatingServerCAll(rating: String) {
        // The progress dialog opened here is dismissed in both the fail and the success callback.
        showProgressDialog()
        //setup body parameter accordingly
        val reqParamRating = BodyParams.RatingParam("APP_RATING", "PROCESS", rating, requireView().findViewById<EditText>(R.id.edt_rating_comment).text.toString().trim())
        //Make the network call
        HomeController.get().homeNetworkCall(reqParamRating, object : ServiceListner {
            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                Applog.toastDialog(obj!!.ResponseMessage)
            }

            override fun success(obj: Response?) {
                dismissProgressDialog()
                // When hosted in HomeActivity the user returns to the home flow; any other host is
                // treated as the authentication flow and sent to login.
                if (activity is HomeActivity) {
                    // Ratings opened from Repeat pass that class name as action; they clear the
                    // session's needToUpdateRepeatTask flag and open the home pager at index 1
                    // instead of plain home.
                    if (action == Repeat::class.java.name) {
                        AppClass.appComponent.sessionData.needToUpdateRepeatTask = false
                        HomeController.get().showHomeWithPagerView(1)
                    } else {
                        HomeController.get().showHome()
                    }
                    HomeController.get().backAll()
                } else {
                    AuthController.get().backAll()
                    AuthController.get().showLogin()
                }

                // Compares the rating string this call was made with. A missing configuration
                // falls back to Int.MAX_VALUE, so the prompt never appears. With threshold 3, a
                // submitted 4.0 prompts, while 3.0 or the back button's "0" does not.
                if (rating.toFloat() > (ratingConfig?.Rating_Threshold ?: Int.MAX_VALUE)) {
                    Applog.toastDialog("Do you want to rate on play store?", object : Callback<String> {
                        override fun invoke(yesNo: String) {
                            when (yesNo) {
                                "yes" -> {
                                    // The store link is routed through whichever controller
                                    // matches the host activity, and a null Andorid_URL is passed
                                    // on unchanged.
                                    if (activity is AuthenticationActivity) {
                                        AuthController.get().RateOnPlayStore(ratingConfig?.Andorid_URL
                                                ?: null)
                                    } else {
                                        HomeController.get().RateOnPlayStore(ratingConfig?.Andorid_URL
                                                ?: null)
                                    }
                                }
                                "no" -> {
                                }
                            }
                        }
                    }, "Yes", "No")
                }
            }
        })
    }
}
