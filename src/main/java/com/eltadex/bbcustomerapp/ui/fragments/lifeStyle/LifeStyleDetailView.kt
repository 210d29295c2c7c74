/*
 * Shows a lifestyle subcategory's widgets one at a time inside a WebView. When the view is set up,
 * the fragment requests the detail of the subcategory's first widget through HomeController. It
 * reads the first data entry of a successful response as a URL and loads it with setWebView. The
 * more button steps currentIndexOfWidget through the WIDGET list, wrapping back to zero, and
 * repeats the request. Create the fragment through instance so that subCategory and
 * totalSizeOfWidgets are set before the view is built; a progress dialog opened for each request
 * is closed by the failure paths or by the page reaching full progress.
 */
package com.eltadex.bbcustomerapp.ui.fragments.lifeStyle

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.pm.ApplicationInfo
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewGeneralAdapter
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.JavaScriptHandler
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.SUB_CATEGORY
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.ui.activities.HomeActivity
import com.eltadex.bbcustomerapp.util.Applog

class LifeStyleDetailView : BaseFragment() {
    /**
     * Set by instance. Its CATEGORY_CODE is sent with every widget request, and its WIDGET list is
     * what the more button cycles through.
     */
    var subCategory: SUB_CATEGORY? = null
    var action: String? = null
    /**
     * Copied from the WIDGET list size when the fragment is created. A value of 1 hides the more
     * button, and a value of 0 makes the button do nothing.
     */
    var totalSizeOfWidgets: Int = 0
    /**
     * Index into subCategory.WIDGET of the widget now shown. It starts at 0 to match the first
     * widget that initView requests.
     */
    var currentIndexOfWidget: Int = 0
    private var list: MutableList<RecyclerViewBaseAdapter.AdapterDataType> = mutableListOf()
    lateinit var adapter: RecyclerViewGeneralAdapter<RecyclerViewBaseAdapter.AdapterDataType>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fr_life_style_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    /**
     * Only the first widget is requested here. Later widgets are requested by the more button's
     * listener.
     */
    override fun initView() {

        // Hide the more button when there is only one widget
        if (totalSizeOfWidgets == 1) {
            requireView().findViewById<ImageView>(R.id.lifestyleMorebtn).visibility = View.GONE
        }
        // If the category code or the widget list is missing, the error dialog is shown with an
        // empty callback, so the screen stays open with nothing loaded.
        if (subCategory != null && subCategory?.CATEGORY_CODE != null) {
            if (subCategory?.WIDGET != null && subCategory?.WIDGET!!.isNotEmpty()) {
                val code =subCategory?.WIDGET?.get(0)?.WIDGET_CODE!!
                getWidgetDetail(code)
            } else {
                Applog.toastDialogWithOneOption("Error to load widget data") { }
            }
        } else {
            Applog.toastDialogWithOneOption("Error to load widget data") { }
        }
    }

    /**
     * The more button advances to the next widget and wraps at the end. With 3 widgets the index
     * goes 0, 1, 2, 0.
     */
    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.lifestyleMorebtn)
            .setOnClickListener {
                // The totalSizeOfWidgets != 0 check stops the wrap branch from matching an empty
                // list, where totalSizeOfWidgets - 1 is -1.
                if (currentIndexOfWidget == totalSizeOfWidgets - 1 && totalSizeOfWidgets != 0) {
                    currentIndexOfWidget = 0
                } else if (totalSizeOfWidgets == 0) {
                    return@setOnClickListener
                } else {
                    currentIndexOfWidget += 1
                }
                // Uses the index just updated. With a non-empty list the index always stays within
                // 0 until size - 1.
                val code =
                    subCategory?.WIDGET!![currentIndexOfWidget].WIDGET_CODE!!
                getWidgetDetail(code)
            }
    }

    /**
     * Loads a URL with a navigation-intercepting client, unlike setWebView. This requires the host
     * activity to be a HomeActivity, because the cast on the JavaScriptHandler line throws for any
     * other host.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun loadfURL(url: String) {
        // Enable Javascript
        val webSettings = requireView().findViewById<WebView>(R.id.wv_lifeStyle).settings
        webSettings.javaScriptEnabled = true
        // Overlay the scroll bar at the view's edge
        requireView().findViewById<WebView>(R.id.wv_lifeStyle)
            .scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        val myJavaScriptInterface = JavaScriptHandler(activity!! as HomeActivity)
        // The dialog opened here is closed by the first intercepted navigation, by a load error,
        // or by onPageFinished.
        showProgressDialog()
        requireView().findViewById<WebView>(R.id.wv_lifeStyle)
            .webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {

                // The first intercepted navigation also makes the WebView visible.
                if (isShownProgressDialog()) {
                    dismissProgressDialog()
                    requireView().findViewById<WebView>(R.id.wv_lifeStyle).visibility =
                        View.VISIBLE
                }

                // Navigation goes back only for an inapp URL whose host exactly equals this
                // literal. Every other URL, including other inapp ones, is loaded in the same
                // WebView below.
                if (request?.url?.scheme.equals("inapp")) {
                    if (request?.url?.host.equals("exit, \\'Transaction completed successfully\\', 'abc'")) {
                        HomeController.get().back()
                        return false
                    }
                }
                // The WebView loads the URL itself and true is returned so the default handling is
                // skipped. The dialog is shown again for the new page.
                view!!.loadUrl(request?.url.toString())
                showProgressDialog()
                return true
            }

            // Pre-M error callback. It only closes the progress dialog and does not show any error
            // to the user.
            override fun onReceivedError(
                view: WebView, errorCode: Int, description: String, failingUrl: String
            ) {
                if (isShownProgressDialog()) {
                    dismissProgressDialog()
                }
            }

            // Newer error callback. It forwards to the legacy overload, and the
            // isShownProgressDialog guard turns the second dismissal into a no-op.
            @TargetApi(android.os.Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView,
                req: WebResourceRequest,
                rerr: WebResourceError
            ) {
                // Redirect to deprecated method, so you can use it in all SDK versions
                onReceivedError(
                    view,
                    rerr.errorCode,
                    rerr.description.toString(),
                    req.url.toString()
                )
                if (isShownProgressDialog()) {
                    dismissProgressDialog()
                }
            }

            // Closes the dialog when any page finishes, including pages reached by later
            // navigations.
            override fun onPageFinished(view: WebView?, url: String?) {
                if (isShownProgressDialog()) {
                    dismissProgressDialog()

                }
            }

            override fun onReceivedSslError(
                view: WebView, handler: SslErrorHandler, error: SslError
            ) {
                // Never load a page whose certificate failed validation
                handler.cancel()
            }
        }
        // To handle the JS alert
        requireView().findViewById<WebView>(R.id.wv_lifeStyle).webChromeClient =
            object : WebChromeClient() {}
        // Use method addJavascriptInterface to map the object myJavaScriptInterface to the JavaScript variable MyHandler
        requireView().findViewById<WebView>(R.id.wv_lifeStyle)
            .addJavascriptInterface(
                myJavaScriptInterface, "MyHandler"
            )

        requireView().findViewById<WebView>(R.id.wv_lifeStyle).loadUrl(url) // loads the url
    }
    /**
     * Sends an inquiry for one widget of the current category. The !! on CATEGORY_CODE throws if
     * it is null, and initView checks it before the first call.
     */
    private fun getWidgetDetail(
        widgetCode: String
    ) {
        showProgressDialog()
        val req: Request = BodyParams.widgetDetailParam("LIFESTYLE", "INQUIRY", subCategory?.CATEGORY_CODE!!,
            widgetCode
        )
        HomeController.get()
            .homeNetworkCall(req, object : ServiceListner {
                override fun success(obj: Response?) {
                    // Only the first data1 entry is used, and its dataValueString is taken as the
                    // page URL. A null dataValueString throws.
                    if (obj?.body?.data1 != null && obj?.body?.data1!!.isNotEmpty()) {
                        setWebView(obj?.body?.data1!![0].dataValueString!!)
                    } else {
                        // The dialog is closed here because setWebView, which would close it on
                        // page completion, is not reached.
                        dismissProgressDialog()
                        Applog.toastDialogWithOneOption("Page not available") {
                            // The back action uses the controller that matches the host activity:
                            // AuthController for AuthenticationActivity and HomeController
                            // otherwise.
                            if(activity is AuthenticationActivity){
                                AuthController.get().back()
                            }else{
                                HomeController.get().back()
                            }
                        }
                    }
                }

                // The response header's ResponseMessage must be non-null, because the !! on it
                // throws otherwise. After the message is dismissed, the user is sent back through
                // HomeController.
                override fun fail(obj: ResponseHeader?) {
                    dismissProgressDialog()
                    Applog.toastDialogWithOneOption(obj?.ResponseMessage!!) {
                        HomeController.get().back()
                    }
                }
            })
    }

    /**
     * Loads the widget page. The progress dialog opened by getWidgetDetail stays open until
     * onProgressChanged reports 100.
     */
    @SuppressLint("SetJavaScriptEnabled")
     internal fun setWebView(url: String) {
        // The as? cast gives null for any host other than HomeActivity. In that case no JavaScript
        // interface is attached.
        val myJavaScriptInterface = (activity as? HomeActivity)?.let { JavaScriptHandler(it) }
        requireView().findViewById<WebView>(R.id.wv_lifeStyle).settings.javaScriptEnabled = true
         requireView().findViewById<WebView>(R.id.wv_lifeStyle)
         .settings.javaScriptCanOpenWindowsAutomatically = true
         // This plain client is replaced by another plain WebViewClient in setUpWebViewDefaults.
         // Because neither client overrides any method, no inapp URL handling happens on this
         // path.
         requireView().findViewById<WebView>(R.id.wv_lifeStyle).webViewClient = WebViewClient()
         requireView().findViewById<WebView>(R.id.wv_lifeStyle)
             .settings.saveFormData = true
         requireView().findViewById<WebView>(R.id.wv_lifeStyle)
             .settings.setSupportZoom(true) // allows pinch zooming
         requireView().findViewById<WebView>(R.id.wv_lifeStyle)
             .settings.cacheMode = WebSettings.LOAD_NO_CACHE // disable web cache
         requireView().findViewById<WebView>(R.id.wv_lifeStyle)
             .settings.pluginState = WebSettings.PluginState.ON // enable plugins
         requireView().findViewById<WebView>(R.id.wv_lifeStyle)
             .settings.setMediaPlaybackRequiresUserGesture(false)
        // Applies the shared settings after the per-call ones. Its webViewClient assignment is the
        // one that stays in effect.
        setUpWebViewDefaults(requireView().findViewById<WebView>(R.id.wv_lifeStyle))
        // Now we can use web view like below to add JS support. The first param is the object that implements the JS methods, the second param is the interface name which will be access by JS.
         if (myJavaScriptInterface != null) {
             requireView().findViewById<WebView>(R.id.wv_lifeStyle)
             .addJavascriptInterface(myJavaScriptInterface, "MyHandler")
         }
         requireView().findViewById<WebView>(R.id.wv_lifeStyle)
         .webChromeClient = object : WebChromeClient() {
             override fun onProgressChanged(view: WebView?, newProgress: Int) {
                 // The dialog is closed only at full progress. A page that never reaches 100
                 // leaves the dialog open.
                 if (newProgress == 100 && isShownProgressDialog()) {
                     dismissProgressDialog()
                 }
             }
         }

         requireView().findViewById<WebView>(R.id.wv_lifeStyle).loadUrl(url)
    }

    /**
     * Common WebView setup: wide viewport fitted to the screen, zoom enabled, DOM storage on, and
     * cookie policy set.
     */
    @SuppressLint("SetJavaScriptEnabled", "ObsoleteSdkInt")
    private fun setUpWebViewDefaults(webView: WebView) {
        val settings = webView.settings

        // Enable Javascript
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.builtInZoomControls = true
        settings.domStorageEnabled = true
        // builtInZoomControls keeps pinch zoom, and turning off displayZoomControls hides the
        // on-screen zoom buttons.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            settings.displayZoomControls = false
        }
        // Web contents debugging is turned on only when the app itself is built with
        // FLAG_DEBUGGABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(
                (webView.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            )
        }
        // We set the WebViewClient to ensure links are consumed by the WebView rather
        // than passed to a browser if it can
        webView.webViewClient = WebViewClient()

        val cookieManager = CookieManager.getInstance()
        // Allows third-party cookies for this WebView on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true)
        }
    }

    companion object {

        /**
         * Factory that sets the fields initView and the more button rely on before the fragment is
         * attached. The subcategory's WIDGET list must be non-null, or the !! throws.
         */
        fun instance(subCategory: SUB_CATEGORY): LifeStyleDetailView {
            val view = LifeStyleDetailView()
            view.subCategory = subCategory
            view.totalSizeOfWidgets = subCategory.WIDGET?.size!!
            return view
        }
    }
}
