/*
 * Sends banking requests through the shared network handler and turns each JSON reply into one
 * outcome: a call on the caller's ServiceListner, an app-wide EventBus event, or an error dialog.
 * Every public request method posts its Request with postRequestHBL. In onResponse it parses the
 * body into the common Response bean and posts a FirebaseEventModel when the header carries both
 * FBAction and FBMessage. It then branches on header.isError. All methods but quickPay turn
 * session-expired and account-locked errors into a LogoutModel event instead of a listener call,
 * and any exception along this path ends in showParseErrorMsg.
 */
package com.eltadex.bbcustomerapp.network

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.InsufficientBalanceModel
import com.eltadex.bbcustomerapp.model.LogoutModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Util
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps no per-request state beyond the injected network handler, so one instance can issue any
 * number of calls, each with its own anonymous callback capturing that call's request and
 * listener.
 */
class RequestHandler {

    /**
     * Shared by every request method; the per-call differences live only in the response
     * callbacks.
     */
    private val networkHandler: NetworkHandler

    init {
        // Read from the application component when the handler is built, so AppClass.appComponent
        // must already be set up before any RequestHandler is constructed.
        networkHandler = AppClass.appComponent.networkHandler
    }


    /**
     * Handshake call and the only method that manages the cached data version. Errors go straight
     * to fail rather than through the sad-face check. Successes go to success without copying the
     * header code into the body.
     */
    fun handShake(requestParam: Request, errorSuccessListner: ServiceListner) {
        networkHandler.postRequestHBL(requestParam, null, object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                try {
                    // Retrofit returns a null body() for non-2xx replies, so an HTTP error status
                    // throws here and reaches the catch below as the server-error dialog. string()
                    // consumes the response stream, so the body is read exactly once.
                    val responseBody =
                        Util.GsonUtils.fromJSON(response!!.body()!!.string(), com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response::class.java)

                    /*
                    FIREBASE ON ALL PAGES
                     */

                    if (!responseBody.header?.FBAction.isNullOrEmpty() && !responseBody.header?.FBMessage.isNullOrEmpty()) {
                        // Built before the error check, so the analytics event is posted for error
                        // replies as well, including those that later post LogoutModel. Because of
                        // requestParam.body!!.transaction!!, a request without a transaction
                        // throws here, and even a successful reply then ends in the server-error
                        // dialog instead of a listener call.
                        val firebase_event_model = FirebaseEventModel()
                        firebase_event_model.action_name = responseBody.header?.FBAction
                        firebase_event_model.FBMessage = responseBody.header?.FBMessage
                        firebase_event_model.login_id = requestParam.body!!.transaction!!.loginId
                        firebase_event_model.request_action =
                            requestParam.header?.requestAction
                        // Copied straight from the request; a missing sub action leaves the field
                        // null.
                        firebase_event_model.sub_action = requestParam.header?.subAction ?: null

                        EventBus.getDefault().post(firebase_event_model)
                    }



                    // Errors carry their explanation in the header, so the body is never inspected
                    // on this branch.
                    if (responseBody.header!!.isError) {
                        if (responseBody.header!!.ResponseMessage2 != null) {
                            // The comparison ignores case, so "session_expired" also matches. The
                            // LogoutModel gets the server's two messages. The return means the
                            // listener is never told, so screens waiting on it must react to the
                            // event instead. A null ResponseMessage makes the !! throw, which
                            // shows the server-error dialog and posts no logout.
                            if ("SESSION_EXPIRED".equals(
                                    responseBody.header!!.ResponseMessage2,
                                    ignoreCase = true
                                )
                            ) {
                                EventBus.getDefault().post(
                                    LogoutModel(
                                        true,
                                        true,
                                        false,
                                        responseBody.header!!.ResponseMessage!!,
                                        responseBody.header!!.ResponseMessage2!!
                                    )
                                )
                                return
                            }

                            // Posts a LogoutModel with the same three flags as the session-expired
                            // case, so subscribers can tell the two apart only by the
                            // ResponseMessage2 text.
                            if ("ACCOUNT_LOCKED".equals(
                                    responseBody.header!!.ResponseMessage2,
                                    ignoreCase = true
                                )
                            ) {
                                EventBus.getDefault().post(
                                    LogoutModel(
                                        true,
                                        true,
                                        false,
                                        responseBody.header!!.ResponseMessage!!,
                                        responseBody.header!!.ResponseMessage2!!
                                    )
                                )
                                return
                            }
                        }

                        // Reached for any other error, or when ResponseMessage2 is null. The
                        // listener receives only the header, not the parsed body.
                        errorSuccessListner.fail(responseBody.header)

                    } else {
                        // The cache is kept only when the server sends a real version that equals
                        // the stored one. For example, stored "5" and header "5" keeps the cache,
                        // while header "6" clears it and stores "6". A missing, empty or "-1"
                        // AppCache always clears, because the stored default is "-1" and "-1" is
                        // excluded here.
                        if (!responseBody.header!!.AppCache.isNullOrEmpty() && (responseBody.header!!.AppCache != "-1")
                            && (responseBody.header!!.AppCache
                                .equals(
                                    AppClass.appComponent.sharePrefMgr
                                        .getString("CACHE_VERSION", "-1")
                                ))
                        ) {
                        } else {
                            // Runs before the new version is written, so the stored version
                            // changes only after the clear call has returned. A "-1" or missing
                            // AppCache is also written, so the next handshake clears again.
                            AppClass.appComponent.sessionData.forcefullyClearCache()

                            AppClass.appComponent.sharePrefMgr
                                .putString("CACHE_VERSION", responseBody.header!!.AppCache)
                        }

                        // Called only after the cache check above, so listeners see the reply
                        // after any clearing has happened.
                        errorSuccessListner.success(responseBody)

                    }
                } catch (e: Exception) {
                    // This catch also covers exceptions thrown inside the listener's own success
                    // or fail. Those surface as the same server-error dialog, and the listener
                    // gets no further call.
                    e.printStackTrace()
                    showParseErrorMsg()
                }

            }

            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {

            }
        })
    }

    /**
     * Same parsing, analytics and session handling as handShake, without the cache-version step.
     * On success the body's headerCode is left as parsed, unlike most other methods.
     */
    fun login(requestParam: Request, errorSuccessListner: ServiceListner) {
        networkHandler.postRequestHBL(requestParam, null, object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                try {
                    val responseBody =
                        Util.GsonUtils.fromJSON(response!!.body()!!.string(), com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response::class.java)


                    /*
                    FIREBASE ON ALL PAGES
                     */
                    if (!responseBody.header?.FBAction.isNullOrEmpty() && !responseBody.header?.FBMessage.isNullOrEmpty()) {

                        val firebase_event_model = FirebaseEventModel()
                        firebase_event_model.action_name = responseBody.header?.FBAction
                        firebase_event_model.FBMessage = responseBody.header?.FBMessage
                        firebase_event_model.login_id = requestParam.body!!.transaction!!.loginId
                        firebase_event_model.request_action =
                            requestParam.header?.requestAction
                        firebase_event_model.sub_action = requestParam.header?.subAction ?: null

                        EventBus.getDefault().post(firebase_event_model)
                    }



                    // Login errors go to fail with the header, not through the sad-face or
                    // insufficient-balance check.
                    if (responseBody.header!!.isError) {

                        if (responseBody.header!!.ResponseMessage2 != null) {
                            if ("SESSION_EXPIRED".equals(
                                    responseBody.header!!.ResponseMessage2,
                                    ignoreCase = true
                                )
                            ) {
                                // Posts the same LogoutModel, with the same flags, as in the other
                                // methods.
                                EventBus.getDefault().post(
                                    LogoutModel(
                                        true,
                                        true,
                                        false,
                                        responseBody.header!!.ResponseMessage!!,
                                        responseBody.header!!.ResponseMessage2!!
                                    )
                                )
                                return
                            }

                            if ("ACCOUNT_LOCKED".equals(
                                    responseBody.header!!.ResponseMessage2,
                                    ignoreCase = true
                                )
                            ) {
                                EventBus.getDefault().post(
                                    LogoutModel(
                                        true,
                                        true,
                                        false,
                                        responseBody.header!!.ResponseMessage!!,
                                        responseBody.header!!.ResponseMessage2!!
                                    )
                                )


                                return
                            }
                        }

                        errorSuccessListner.fail(responseBody.header)
                    } else {

                        // The reply is passed on unchanged; a login listener that needs the header
                        // code must read responseBody.header.
                        errorSuccessListner.success(responseBody)

                    }


                } catch (e: Exception) {
                    e.printStackTrace()
                    showParseErrorMsg()
                }
            }

            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {

            }
        })
    }

    /**
     * Account inquiry follows the handShake error rules, but on success it copies the header code
     * into the body before calling the listener.
     */
    fun accountInquiey(requestParam: Request, errorSuccessListner: ServiceListner) {
        networkHandler.postRequestHBL(requestParam, null, object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                try {
                    val responseBody =
                        Util.GsonUtils.fromJSON(response!!.body()!!.string(), com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response::class.java)
                    /*
                    FIREBASE ON ALL PAGES
                     */

                    if (!responseBody.header?.FBAction.isNullOrEmpty() && !responseBody.header?.FBMessage.isNullOrEmpty()) {
                        val firebase_event_model = FirebaseEventModel()
                        firebase_event_model.action_name = responseBody.header?.FBAction
                        firebase_event_model.FBMessage = responseBody.header?.FBMessage
                        firebase_event_model.login_id = requestParam.body!!.transaction!!.loginId
                        firebase_event_model.request_action =
                            requestParam.header?.requestAction
                        firebase_event_model.sub_action = requestParam.header?.subAction ?: null

                        EventBus.getDefault().post(firebase_event_model)
                    }

                    // As in handShake, non-session errors go straight to fail with the header.
                    if (responseBody.header!!.isError) {
                        if (responseBody.header!!.ResponseMessage2 != null) {
                            if ("SESSION_EXPIRED".equals(
                                    responseBody.header!!.ResponseMessage2,
                                    ignoreCase = true
                                )
                            ) {
                                EventBus.getDefault().post(
                                    LogoutModel(
                                        true,
                                        true,
                                        false,
                                        responseBody.header!!.ResponseMessage!!,
                                        responseBody.header!!.ResponseMessage2!!
                                    )
                                )
                                return
                            }

                            if ("ACCOUNT_LOCKED".equals(
                                    responseBody.header!!.ResponseMessage2,
                                    ignoreCase = true
                                )
                            ) {
                                EventBus.getDefault().post(
                                    LogoutModel(
                                        true,
                                        true,
                                        false,
                                        responseBody.header!!.ResponseMessage!!,
                                        responseBody.header!!.ResponseMessage2!!
                                    )
                                )
                                return
                            }
                        }

                        errorSuccessListner.fail(responseBody.header)
                    } else {
                        // Copies header.Code into the body, so a listener that works only with the
                        // body can still branch on the code. A success reply without a body throws
                        // at body!! and ends in the server-error dialog.
                        responseBody.body!!.headerCode = responseBody.header!!.Code
                        errorSuccessListner.success(responseBody)

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    showParseErrorMsg()
                }
            }

            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {

            }
        })
    }

    /**
     * Behaves exactly like accountInquiey: the same error rules and the same header-code copy on
     * success.
     */
    fun accountCreate(requestParam: Request, errorSuccessListner: ServiceListner) {

        networkHandler.postRequestHBL(requestParam, null, object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                try {
                    val responseBody =
                        Util.GsonUtils.fromJSON(response!!.body()!!.string(), com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response::class.java)
                    /*
                    FIREBASE ON ALL PAGES
                     */

                    if (!responseBody.header?.FBAction.isNullOrEmpty() && !responseBody.header?.FBMessage.isNullOrEmpty()) {
                        val firebase_event_model = FirebaseEventModel()
                        firebase_event_model.action_name = responseBody.header?.FBAction
                        firebase_event_model.FBMessage = responseBody.header?.FBMessage
                        firebase_event_model.login_id = requestParam.body!!.transaction!!.loginId
                        firebase_event_model.request_action =
                            requestParam.header?.requestAction
                        firebase_event_model.sub_action = requestParam.header?.subAction ?: null

                        // Posted for every reply whose header has both analytics fields, whatever
                        // the outcome of the account creation.
                        EventBus.getDefault().post(firebase_event_model)
                    }

                    if (responseBody.header!!.isError) {
                        if (responseBody.header!!.ResponseMessage2 != null) {
                            if ("SESSION_EXPIRED".equals(
                                    responseBody.header!!.ResponseMessage2,
                                    ignoreCase = true
                                )
                            ) {
                                EventBus.getDefault().post(
                                    LogoutModel(
                                        true,
                                        true,
                                        false,
                                        responseBody.header!!.ResponseMessage!!,
                                        responseBody.header!!.ResponseMessage2!!
                                    )
                                )
                                return
                            }

                            if ("ACCOUNT_LOCKED".equals(
                                    responseBody.header!!.ResponseMessage2,
                                    ignoreCase = true
                                )
                            ) {
                                EventBus.getDefault().post(
                                    LogoutModel(
                                        true,
                                        true,
                                        false,
                                        responseBody.header!!.ResponseMessage!!,
                                        responseBody.header!!.ResponseMessage2!!
                                    )
                                )
                                return
                            }
                        }

                        errorSuccessListner.fail(responseBody.header)
                    } else {
                        // As in accountInquiey, the copy needs a non-null body on a success reply.
                        responseBody.body!!.headerCode = responseBody.header!!.Code
                        errorSuccessListner.success(responseBody)

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    showParseErrorMsg()
                }
            }

            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {

            }
        })
    }

    /**
     * Payment request whose errors skip the session-expired and account-locked checks used
     * elsewhere. A SESSION_EXPIRED reply therefore posts no LogoutModel here and is treated like
     * any other error.
     */
    fun quickPay(requestParam: Request, errorSuccessListner: ServiceListner) {
        networkHandler.postRequestHBL(requestParam, null, object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                try {
                    val responseBody =
                        Util.GsonUtils.fromJSON(response!!.body()!!.string(), com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response::class.java)
                    /*
                    FIREBASE ON ALL PAGES
                     */

                    if (!responseBody.header?.FBAction.isNullOrEmpty() && !responseBody.header?.FBMessage.isNullOrEmpty()) {
                        val firebase_event_model = FirebaseEventModel()
                        firebase_event_model.action_name = responseBody.header?.FBAction
                        firebase_event_model.FBMessage = responseBody.header?.FBMessage
                        firebase_event_model.login_id = requestParam.body!!.transaction!!.loginId
                        firebase_event_model.request_action =
                            requestParam.header?.requestAction
                        firebase_event_model.sub_action = requestParam.header?.subAction ?: null

                        EventBus.getDefault().post(firebase_event_model)
                    }

                    if (responseBody.header!!.isError) {
                        // Every error goes to the sad-face check. Codes in the session's sad-face
                        // list, or an "Insufficient Balance" message, become an
                        // InsufficientBalanceModel event; anything else reaches fail.
                        showSadFaceInsufficientBalanceError(responseBody, errorSuccessListner)


                    } else {
                        // Success handling matches accountInquiey, including the header-code copy.
                        responseBody.body!!.headerCode = responseBody.header!!.Code
                        errorSuccessListner.success(responseBody)

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    showParseErrorMsg()
                }

            }

            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
            }
        })
    }

    /**
     * Combines both error paths: session-expired and account-locked replies post LogoutModel
     * first, and only the remaining errors go through the sad-face check.
     */
    fun authRequestHandler(requestParam: Request, errorSuccessListner: ServiceListner) {
        networkHandler.postRequestHBL(requestParam, null, object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                try {
                    val responseBody =
                        Util.GsonUtils.fromJSON(response!!.body()!!.string(), com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response::class.java)
                    /*
                    FIREBASE ON ALL PAGES
                     */

                    if (!responseBody.header?.FBAction.isNullOrEmpty() && !responseBody.header?.FBMessage.isNullOrEmpty()) {
                        val firebase_event_model = FirebaseEventModel()
                        firebase_event_model.action_name = responseBody.header?.FBAction
                        firebase_event_model.FBMessage = responseBody.header?.FBMessage
                        firebase_event_model.login_id = requestParam.body!!.transaction!!.loginId
                        firebase_event_model.request_action =
                            requestParam.header?.requestAction
                        firebase_event_model.sub_action = requestParam.header?.subAction ?: null

                        EventBus.getDefault().post(firebase_event_model)
                    }


                    if (responseBody.header!!.isError) {
                        if (responseBody.header!!.ResponseMessage2 != null) {
                            if ("SESSION_EXPIRED".equals(
                                    responseBody.header!!.ResponseMessage2,
                                    ignoreCase = true
                                )
                            ) {
                                // The return skips the sad-face check, so a session-expired reply
                                // never also posts an InsufficientBalanceModel.
                                EventBus.getDefault().post(
                                    LogoutModel(
                                        true,
                                        true,
                                        false,
                                        responseBody.header!!.ResponseMessage!!,
                                        responseBody.header!!.ResponseMessage2!!
                                    )
                                )
                                return
                            }

                            if ("ACCOUNT_LOCKED".equals(
                                    responseBody.header!!.ResponseMessage2,
                                    ignoreCase = true
                                )
                            ) {
                                EventBus.getDefault().post(
                                    LogoutModel(
                                        true,
                                        true,
                                        false,
                                        responseBody.header!!.ResponseMessage!!,
                                        responseBody.header!!.ResponseMessage2!!
                                    )
                                )

                                return
                            }
                        }
                        // Reached only when ResponseMessage2 is null or matches neither logout
                        // keyword.
                        showSadFaceInsufficientBalanceError(responseBody, errorSuccessListner)

                    } else {
                        responseBody.body!!.headerCode = responseBody.header!!.Code
                        errorSuccessListner.success(responseBody)

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    showParseErrorMsg()
                }

            }

            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
            }
        })
    }

    /**
     * Same flow as authRequestHandler: the logout checks first, then the sad-face check, and the
     * header-code copy on success.
     */
    fun unAuthrizeRequest(requestParam: Request, errorSuccessListner: ServiceListner) {
        networkHandler.postRequestHBL(requestParam, null, object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                try {
                    val responseBody =
                        Util.GsonUtils.fromJSON(response!!.body()!!.string(), com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response::class.java)

                    /*
                    FIREBASE ON ALL PAGES
                     */

                    if (!responseBody.header?.FBAction.isNullOrEmpty() && !responseBody.header?.FBMessage.isNullOrEmpty()) {
                        val firebase_event_model = FirebaseEventModel()
                        firebase_event_model.action_name = responseBody.header?.FBAction
                        firebase_event_model.FBMessage = responseBody.header?.FBMessage
                        firebase_event_model.login_id = requestParam.body!!.transaction!!.loginId
                        firebase_event_model.request_action =
                            requestParam.header?.requestAction
                        firebase_event_model.sub_action = requestParam.header?.subAction ?: null

                        EventBus.getDefault().post(firebase_event_model)
                    }

                    if (responseBody.header!!.isError) {
                        if (responseBody.header!!.ResponseMessage2 != null) {
                            if ("SESSION_EXPIRED".equals(
                                    responseBody.header!!.ResponseMessage2,
                                    ignoreCase = true
                                )
                            ) {
                                EventBus.getDefault().post(
                                    LogoutModel(
                                        true,
                                        true,
                                        false,
                                        responseBody.header!!.ResponseMessage!!,
                                        responseBody.header!!.ResponseMessage2!!
                                    )
                                )
                                return
                            }

                            if ("ACCOUNT_LOCKED".equals(
                                    responseBody.header!!.ResponseMessage2,
                                    ignoreCase = true
                                )
                            ) {
                                EventBus.getDefault().post(
                                    LogoutModel(
                                        true,
                                        true,
                                        false,
                                        responseBody.header!!.ResponseMessage!!,
                                        responseBody.header!!.ResponseMessage2!!
                                    )
                                )

                                return
                            }
                        }


                        // For example, an error whose code is in sad_face_error_list posts
                        // InsufficientBalanceModel and the listener gets no fail call.
                        showSadFaceInsufficientBalanceError(responseBody, errorSuccessListner)

                    } else {
                        responseBody.body!!.headerCode = responseBody.header!!.Code
                        errorSuccessListner.success(responseBody)

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    showParseErrorMsg()
                }
            }

            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {

            }
        })
    }

    /**
     * Same flow as authRequestHandler, except that LOGOUT requests are settled right after the
     * analytics event and never reach the listener.
     */
    fun homeRequestHandler(requestParam: Request, errorSuccessListner: ServiceListner) {
        networkHandler.postRequestHBL(requestParam, null, object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                try {
                    val responseBody =
                        Util.GsonUtils.fromJSON(response!!.body()!!.string(), com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response::class.java)

                    /*
                    FIREBASE ON ALL PAGES
                     */

                    if (!responseBody.header?.FBAction.isNullOrEmpty() && !responseBody.header?.FBMessage.isNullOrEmpty()) {
                        val firebase_event_model = FirebaseEventModel()
                        firebase_event_model.action_name = responseBody.header?.FBAction
                        firebase_event_model.FBMessage = responseBody.header?.FBMessage
                        firebase_event_model.login_id = requestParam.body!!.transaction!!.loginId
                        firebase_event_model.request_action =
                            requestParam.header?.requestAction
                        firebase_event_model.sub_action = requestParam.header?.subAction ?: null

                        EventBus.getDefault().post(firebase_event_model)
                    }

                    // Compared case-insensitively, so "logout" also matches. Both error and
                    // success replies to a logout return here, so its listener gets neither call.
                    // The analytics event above is still posted. A request with no header or no
                    // requestAction throws here and shows the server-error dialog.
                    if ("LOGOUT"
                            .equals(requestParam.header!!.requestAction!!, ignoreCase = true)
                    ) {
                        //for logout no need to show any error
                        return
                    }

                    // Only non-logout requests reach this point.
                    if (responseBody.header!!.isError) {
                        if (responseBody.header!!.ResponseMessage2 != null) {
                            if ("SESSION_EXPIRED".equals(
                                    responseBody.header!!.ResponseMessage2,
                                    ignoreCase = true
                                )
                            ) {
                                EventBus.getDefault().post(
                                    LogoutModel(
                                        true,
                                        true,
                                        false,
                                        responseBody.header!!.ResponseMessage!!,
                                        responseBody.header!!.ResponseMessage2!!
                                    )
                                )
                                return
                            }

                            if ("ACCOUNT_LOCKED".equals(
                                    responseBody.header!!.ResponseMessage2,
                                    ignoreCase = true
                                )
                            ) {
                                EventBus.getDefault().post(
                                    LogoutModel(
                                        true,
                                        true,
                                        false,
                                        responseBody.header!!.ResponseMessage!!,
                                        responseBody.header!!.ResponseMessage2!!
                                    )
                                )

                                return
                            }
                        }

                        // Errors that are not session-related go through the sad-face check, as in
                        // authRequestHandler.
                        showSadFaceInsufficientBalanceError(responseBody, errorSuccessListner)


                    } else {
                        // Needs a non-null body on success; otherwise the catch shows the
                        // server-error dialog.
                        responseBody.body!!.headerCode = responseBody.header!!.Code
                        errorSuccessListner.success(responseBody)

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    showParseErrorMsg()
                }
            }

            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
            }
        })
    }

    /**
     * Same flow as authRequestHandler: the logout checks, the sad-face check on other errors, and
     * the header-code copy on success.
     */
    fun deleteRequestHandler(requestParam: Request, errorSuccessListner: ServiceListner) {
        networkHandler.postRequestHBL(requestParam, null, object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                try {
                    val responseBody =
                        Util.GsonUtils.fromJSON(response!!.body()!!.string(), com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response::class.java)
                    /*
                    FIREBASE ON ALL PAGES
                     */

                    if (!responseBody.header?.FBAction.isNullOrEmpty() && !responseBody.header?.FBMessage.isNullOrEmpty()) {
                        val firebase_event_model = FirebaseEventModel()
                        firebase_event_model.action_name = responseBody.header?.FBAction
                        firebase_event_model.FBMessage = responseBody.header?.FBMessage
                        firebase_event_model.login_id = requestParam.body!!.transaction!!.loginId
                        firebase_event_model.request_action =
                            requestParam.header?.requestAction
                        firebase_event_model.sub_action = requestParam.header?.subAction ?: null

                        EventBus.getDefault().post(firebase_event_model)
                    }

                    if (responseBody.header!!.isError) {
                        if (responseBody.header!!.ResponseMessage2 != null) {
                            if ("SESSION_EXPIRED".equals(
                                    responseBody.header!!.ResponseMessage2,
                                    ignoreCase = true
                                )
                            ) {
                                EventBus.getDefault().post(
                                    LogoutModel(
                                        true,
                                        true,
                                        false,
                                        responseBody.header!!.ResponseMessage!!,
                                        responseBody.header!!.ResponseMessage2!!
                                    )
                                )
                                return
                            }

                            if ("ACCOUNT_LOCKED".equals(
                                    responseBody.header!!.ResponseMessage2,
                                    ignoreCase = true
                                )
                            ) {
                                EventBus.getDefault().post(
                                    LogoutModel(
                                        true,
                                        true,
                                        false,
                                        responseBody.header!!.ResponseMessage!!,
                                        responseBody.header!!.ResponseMessage2!!
                                    )
                                )


                                return
                            }
                        }

                        // Lets balance-related failures of a delete show the shared
                        // insufficient-balance event instead of reaching the listener.
                        showSadFaceInsufficientBalanceError(responseBody, errorSuccessListner)

                    } else {
                        responseBody.body!!.headerCode = responseBody.header!!.Code
                        errorSuccessListner.success(responseBody)

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    showParseErrorMsg()
                }
            }

            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {

            }
        })
    }


    /**
     * Decides whether an error reply becomes a global InsufficientBalanceModel event or a plain
     * fail call on the listener. Exactly one of the two happens unless an exception hits while the
     * header is null. The sad-face branch is chosen when header.Code is non-null and listed in
     * sessionData.sad_face_error_list. The insufficient-balance branch is chosen when
     * ResponseMessage equals "Insufficient Balance" ignoring case. The code list is checked first,
     * but both branches lead to the same event.
     */
    private fun showSadFaceInsufficientBalanceError(
        responseBody: com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response,
        errorSuccessListner: ServiceListner
    ) {
        try {
            // The null check on Code comes first, so a missing code never reaches the list lookup
            // and falls through to the message test.
            if (responseBody.header!!.Code != null && AppClass.appComponent.sessionData
                    .sad_face_error_list.contains(responseBody.header!!.Code!!)
            ) {

            } else if ("Insufficient Balance".equals(responseBody.header!!.ResponseMessage, ignoreCase = true)) {

            } else {
                // Neither condition matched, so the caller's listener handles the error itself.
                // The return keeps the InsufficientBalanceModel below from also being posted.
                errorSuccessListner.fail(responseBody.header)

                return

            }
            // Carries the code and both messages, so the subscriber can build its own error
            // screen. The listener is not called on this path.
            EventBus.getDefault().post(
                InsufficientBalanceModel(
                    true,
                    responseBody.header!!.Code,
                    responseBody.header!!.ResponseMessage,
                    responseBody.header!!.ResponseMessage2
                )
            )

        } catch (e: Exception) {
            e.printStackTrace()
            // The callers have already dereferenced the header, so it is normally non-null here.
            // The listener gets fail only if the exception left no event posted or was thrown
            // while posting it.
            if (responseBody.header != null) {
                errorSuccessListner.fail(responseBody.header)
            }
        }

    }

    /**
     * Shown for every parse or handling exception in the callbacks above. It reports a
     * communication error to the user whatever the real cause, including exceptions thrown by a
     * listener.
     */
    fun showParseErrorMsg() {
        // Dismissed before the message appears, so a loading indicator started by the caller does
        // not stay over the dialog.
        Util.ProgressDialog.dismiss()
        // Carries a single option, so the user can only acknowledge the error; no retry is offered
        // from here.
        Applog.toastDialogWithOneOption(
            "Unable to communicate with server",
            object : com.eltadex.bbcustomerapp.listener.Callback<String> {
                override fun invoke(obj: String) {
                    // Dismisses the progress dialog again when the option's callback runs, in case
                    // one was shown while the message was open.
                    Util.ProgressDialog.dismiss()
                }
            })
    }
}
