/*
 * Shows one notification's details. A fragment built through newInstance with a notification id
 * requests that item from the server and fills in its image, heading, date and an HTML body
 * rendered in a WebView. initView prepares the WebView before it starts the request. The success
 * callback fills the views only while the fragment still has its view, and it closes the progress
 * dialog on both of its paths.
 */
package com.eltadex.bbcustomerapp.ui.fragments.notifications

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter.AdapterDataType
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.util.Applog

import java.util.ArrayList

class NotificationDetail : BaseFragment() {
    lateinit var adapter: RecyclerViewGeneralAdapter<AdapterDataType>
    private val list = ArrayList<AdapterDataType>()
    /**
     * Set by newInstance as a plain field rather than through the arguments Bundle, and sent
     * unchanged in the detail request.
     */
    var notificationId: String = ""

    companion object {
        /**
         * Creates the fragment and stores the id that getNotification later sends.
         */
        fun newInstance(notificationId: String) =
            NotificationDetail().apply {
                this.notificationId = notificationId

            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_notification_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)

    }

    override fun initView() {
        // Both settings are applied before getNotification starts, so they are already in place
        // when the template is loaded.
        view?.findViewById<WebView>(R.id.NotificationWebview)!!.settings.javaScriptEnabled = true;
        view?.findViewById<WebView>(R.id.NotificationWebview)!!.setBackgroundColor(Color.TRANSPARENT);

        getNotification()
    }


    override fun initListeners() {
        view?.findViewById<ImageView>(R.id.backFromNotificationDetail)!!
            .setOnClickListener { HomeController.get().back() }


    }

    private fun getNotification() {
        showProgressDialog()
        // INQUIRY with notificationId asks for a single notification, unlike the DATA_REQUEST list
        // call in InAppNotification.
        val request: Request = BodyParams.notificationDetail("IN_APP_NOTIFICATION", "INQUIRY", notificationId)

        HomeController.get().
        homeNetworkCall(request, object : ServiceListner {

            override fun fail(obj: ResponseHeader?) {
                dismissProgressDialog()
                Applog.toastDialog(obj!!.ResponseMessage)

            }

            override fun success(obj: Response?) {
                // A response that arrives after the view is destroyed only closes the dialog; no
                // views are touched.
                if (view == null) {
                    dismissProgressDialog()
                    return
                }


                // Only the first element of the returned notificationModel array is read and
                // shown.
                val id = obj!!.body!!.notificationModel!![0]

                // The image is optional; when it is present, the value is passed to
                // bitmapfromBase64 and the result is set on notifyImage.
                if (!id.image.isNullOrEmpty()) {
                    view?.findViewById<ImageView>(R.id.notifyImage)!!
                        .setImageBitmap(getUtil().bitmapfromBase64(id.Image))
                }
                view?.findViewById<TextView>(R.id.NotifyHeading)!!.text = id.title
                view?.findViewById<TextView>(R.id.NotifyDate)!!.text = id.date
                // Without an HtmlTemplate the WebView stays empty, while the heading and date are
                // still shown.
                if (id.HtmlTemplate!=null){
                    // White text so the template is readable on the transparent web view
                    view?.findViewById<WebView>(R.id.NotificationWebview)!!
                        .loadDataWithBaseURL(null, "<font color='white'>"+id.HtmlTemplate+"</font>", "text/html", "UTF-8", null);
                }


                // Dismissed only after every view has been filled, so the dialog stays up for the
                // whole bind.
                dismissProgressDialog()

            }

        }
        )
    }


}
