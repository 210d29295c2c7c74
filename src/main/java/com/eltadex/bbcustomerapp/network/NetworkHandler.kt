/*
 * Sends JSON POST requests through NetworkCall and turns each outcome into a caller callback, a
 * toast dialog or an EventBus event. postRequestHBL fills the request header with device, location
 * and session-token data and the body with device information, serializes the whole Request with
 * Gson, and then either publishes a delayed offline error or posts it. Received responses go
 * through handleOnResponse, which passes 200 and 201 to the caller's Retrofit callback and routes
 * other codes to per-status handlers. Transport failures go through handleOnFailResponse unless
 * they match one of two certificate errors. Each error handler hands a message to the optional UI
 * error callback when one is given, and otherwise shows a toast dialog itself.
 */
package com.eltadex.bbcustomerapp.network

import android.content.Context
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.telephony.TelephonyManager

import com.google.gson.Gson
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.config.Config
import com.eltadex.bbcustomerapp.constant.Constant
import com.eltadex.bbcustomerapp.datasource.local.SharedPrefMgr
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Common
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.RequestHeader
import com.eltadex.bbcustomerapp.model.bean.network_error.Error422Enums
import com.eltadex.bbcustomerapp.model.bean.network_error.NetworkEnum
import com.eltadex.bbcustomerapp.model.eventbus.SSLHandshakeFailModel
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Util

import network_error.NetworkError
import network_error._400ErrorPojo
import network_error._401ErrorPojo

import okhttp3.MediaType
import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

class NetworkHandler {

    private val sharedPrefMgr: SharedPrefMgr = AppClass.appComponent.sharePrefMgr


    /**
     * Each read builds a new HashMap with the same two entries, so nothing done to one returned
     * map carries over to the next request.
     */
    private val header: Map<String, String>
        get() {
            val headers = HashMap<String, String>()
            headers["Accept-Language"] = "en-US,en;q=0.5"
            headers["Content-Type"] = "application/json"
            return headers
        }

    /**
     * The fields are set in order inside one try, so an exception at any step ends the filling
     * there. For example, if the TelephonyManager cast fails, operator and OS keep whatever values
     * they had before.
     */
    fun fillRequestHeader(requestHeader: RequestHeader) {
        try {
            requestHeader.appVersion =
                AppClass.ctx.packageManager.getPackageInfo(AppClass.ctx.packageName, 0).versionName

            requestHeader.channel = "MOBILE_ANDROID"
            requestHeader.deviceId =
                Settings.Secure.getString(AppClass.ctx.contentResolver, Settings.Secure.ANDROID_ID)

            requestHeader.networkType = NetworkUtils.getNetworkClass(AppClass.ctx)

            val mTelephonyManager =
                AppClass.ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            requestHeader.operator = mTelephonyManager.networkOperatorName


            requestHeader.OS = Build.VERSION.RELEASE
        } catch (e: Exception) {
            "" + e.message
        }
    }


    /**
     * Fills the request with device and session data and posts it.
     * When the device is offline a network error is published instead.
     */
    internal fun postRequestHBL(
        requestParam: Request,
        isUiNeedErrorCallback: Callback<String>?,
        callback: retrofit2.Callback<ResponseBody>
    ) {

        (requestParam.header!!).let {
            // The !! calls make a non-null header and body a precondition: if either is missing, a
            // NullPointerException is thrown before anything is serialized or sent.
            fillRequestHeader(it)
        }


        (requestParam.body!!).let {
            it.deviceInformation = Common.extractDeviceInfo(AppClass.ctx)
        }

        (requestParam.header!!).let {
            // Latitude, longitude and token are read from sessionData at the moment of the call,
            // so each request carries the values current when it is posted.
            it.latitude = AppClass.appComponent.sessionData.lat
        }
        (requestParam.header!!).let {
            it.longitude = AppClass.appComponent.sessionData.lng
        }



        (requestParam.header!!).let {
            it.token = AppClass.appComponent.sessionData.SESSION_TOKEN
        }

        // Serialization runs after every header and body field is set, so the JSON holds them all;
        // later changes to requestParam do not reach this request.
        val json: String = Gson().toJson(requestParam, Request::class.java)

        // building the request body, we are using JSON as request body
        val requestBody: okhttp3.RequestBody = okhttp3.RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            json
        )

        // sending the request using Retrofit2
        // handling the response from remote entity
        // calling the provided function
        if (!AppClass.appComponent.internetConnection.isOnline) {

            // network is disconnected so handle this case here
            Handler().postDelayed(Runnable {
                // When offline, neither callback is called; subscribers get a NetworkError holding
                // the original request after 2000 ms. Handler() binds to the calling thread's
                // Looper, so this method must run on a thread that has one.
                EventBus.getDefault().post(NetworkError(requestParam, "networkDisconnected"))
            }, 2000)
            // Returning here means the request built above is never sent.
            return
        }

        // The caller's Retrofit callback is not passed on directly; it is reached only through
        // handleOnResponse for codes 200 and 201.
        NetworkCall.postHBL(
            Config.backend("https://mobile.bank.example/konnect-mobile/appservice.svc/Action/1.0/"),
            header,
            requestBody,
            object : retrofit2.Callback<ResponseBody> {

                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {

                    Applog.d("POST Response: $response")

                    handleOnResponse(call, response, isUiNeedErrorCallback, callback)

                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

                    // The check reads the message of the cause's cause. If any link in that chain
                    // is null, a !! throws, the catch below logs it, and the failure goes on to
                    // the generic handling.
                    try {

                        //handle SSL certificate error
                        if (t.cause!!.cause!!.message!!.equals(
                                "Trust anchor for certification path not found.",
                                true
                            )
                                    || t.cause!!.cause!!.message!!.contains(
                                "Signature uses an insecure hash function",
                                true
                            )
                        ) {

                            // On a match (the trust-anchor text compared with equals ignoring
                            // case, the hash text matched with contains ignoring case), the index
                            // is set before getApiInterface(true) runs, then the event is posted.
                            // The return keeps the UI error callback and the offline event from
                            // firing as well.
                            Constant.certificateIndex = 1
                            ApiClient.getApiInterface(true)
                            EventBus.getDefault().post(SSLHandshakeFailModel(t))
                            return

                        }


                    } catch (e: Exception) {

                        e.printStackTrace()
                    }



                    Applog.d("POST Fail : $call")
                    // the call failed before a response was received
                    handleOnFailResponse(requestParam, call, t, isUiNeedErrorCallback, callback)

                }

            })
    }

    private fun handleOnResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>,
        isUiNeedErrorCallback: Callback<String>?,
        callback: retrofit2.Callback<ResponseBody>
    ) {

        // Posted for every received response, whatever its status, before the status is
        // dispatched.
        EventBus.getDefault().post(NetworkEnum.NETWORK_CONNECTED)

        // Any code not listed goes to handleUnknownError; for example a 204 is not passed to the
        // caller's callback even though it is a success code.
        when (response.code()) {
            200, 201 -> callback.onResponse(call, response)
            400 -> handle400Error(response, isUiNeedErrorCallback)
            401 -> handle401Error(response, isUiNeedErrorCallback)
            404 -> handle404Error(isUiNeedErrorCallback)
            405 -> handle405Error(isUiNeedErrorCallback)
            422 -> handle422Error(response, isUiNeedErrorCallback)
            500 -> handle500Error(isUiNeedErrorCallback)
            503 -> handle503Error(isUiNeedErrorCallback)
            else -> handleUnknownError(response, isUiNeedErrorCallback)
        }


    }

    private fun handleOnFailResponse(
        requestParam: Request,
        call: Call<ResponseBody>, t: Throwable, isUiNeedErrorCallback: Callback<String>?,
        callback: retrofit2.Callback<ResponseBody>
    ) {
        // Dismisses the progress dialog even when a UI callback is given, unlike most status
        // handlers, which dismiss only when no callback is given.
        Util.ProgressDialog.dismiss()

        try {
            if (isUiNeedErrorCallback != null) {
                // If the throwable has no message, the !! throws, the catch only prints it, and
                // neither the callback nor the NetworkError event fires.
                isUiNeedErrorCallback.invoke(t.message!!)
            } else {
                EventBus.getDefault()
                    .post(NetworkError(requestParam, "networkDisconnected"))
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handle400Error(response: Response<ResponseBody>, isUiNeedErrorCallback: Callback<String>?) {
        try {
            // The error body can be read only once. A null body or JSON that cannot be parsed
            // lands in the catch, which shows the fixed toast even when a UI callback is given,
            // and the callback is not invoked.
            val error400Pojo = Util.GsonUtils.fromJSON(
                response.errorBody()!!.string(),
                _400ErrorPojo::class.java
            )

            if (isUiNeedErrorCallback != null) {
                isUiNeedErrorCallback.invoke(error400Pojo.message)
            } else {
                Util.ProgressDialog.dismiss()
                Applog.toastDialog(error400Pojo.message)
            }
        } catch (e: Exception) {
            e.printStackTrace()

            Applog.toastDialog("400 unreachable request")
            e.printStackTrace()
        }
    }

    private fun handle401Error(
        response: Response<ResponseBody>,
        isUiNeedErrorCallback: Callback<String>?
    ) {
        try {
            val error401Pojo = Util.GsonUtils.fromJSON(
                response.errorBody()!!.string(),
                _401ErrorPojo::class.java
            )
            if (isUiNeedErrorCallback != null) {
                isUiNeedErrorCallback.invoke(error401Pojo.message)
            } else {
                Util.ProgressDialog.dismiss()
                Applog.toastDialog(error401Pojo.message)
                // The UNAUTHENTICATED event goes out only when no UI callback is given; with a
                // callback, only the message is passed on.
                EventBus.getDefault().post(NetworkEnum.UNAUTHENTICATED)
            }

        } catch (e: Exception) {
            Applog.toastDialog("401 unreachable request")
            e.printStackTrace()
        }
    }

    private fun handle404Error(isUiNeedErrorCallback: Callback<String>?) {
        if (isUiNeedErrorCallback != null) {
            // For 404, 405, 500, 503 and unknown codes the UI callback receives an empty string,
            // so it gets no status detail.
            isUiNeedErrorCallback.invoke("")
        } else {
            Util.ProgressDialog.dismiss()
            Applog.toastDialog("404 Not Found!")
        }
    }

    private fun handle405Error(isUiNeedErrorCallback: Callback<String>?) {
        if (isUiNeedErrorCallback != null) {
            isUiNeedErrorCallback.invoke("")
        } else {
            Util.ProgressDialog.dismiss()
            Applog.toastDialog("405 method not allowed")
        }
    }

    private fun handle422Error(
        response: Response<ResponseBody>,
        isUiNeedErrorCallback: Callback<String>?
    ) {
        Util.ProgressDialog.dismiss()

        try {

            // The body is read once into a string here, then parsed from that string for both the
            // "errors" check and the lookup.
            val errorJson = response.errorBody()!!.string()
            val hasErrors = JSONObject(errorJson).has("errors")
            Applog.d("422 Error: >>> $errorJson")
            var errorMessage = ""
            if (hasErrors) {
                val errors = JSONObject(errorJson).getJSONObject("errors")

                //use the first message of the first key holding an array
                for (key in errors.keys()) {
                    if (errors.get(key) is JSONArray) {
                        errorMessage = (errors.get(key) as JSONArray).getString(0)
                        break
                    }
                }
            }

            if (isUiNeedErrorCallback != null) {
                isUiNeedErrorCallback.invoke(errorMessage)
            } else {
                Applog.toastDialog(errorMessage)
                // ERROR_422 is posted only when no UI callback is given.
                EventBus.getDefault().post(Error422Enums.ERROR_422)
            }
        } catch (e: Exception) {
            // A malformed body or a null errorBody ends here; the toast shows the exception
            // message, and the UI callback is not invoked.
            Applog.toastDialog("422 unreachable ${e.message}")
            e.printStackTrace()
        }
    }

    private fun handle500Error(isUiNeedErrorCallback: Callback<String>?) {
        if (isUiNeedErrorCallback != null) {
            isUiNeedErrorCallback.invoke("")
        } else {
            Util.ProgressDialog.dismiss()
            Applog.toastDialog("500 Server error")
        }
    }

    private fun handle503Error(isUiNeedErrorCallback: Callback<String>?) {
        if (isUiNeedErrorCallback != null) {
            isUiNeedErrorCallback.invoke("")
        } else {
            Util.ProgressDialog.dismiss()
            Applog.toastDialog("Service not available")
        }
    }

    /**
     * The toast names no status code, only the error body text that follows it.
     */
    private fun handleUnknownError(
        response: Response<ResponseBody>,
        isUiNeedErrorCallback: Callback<String>?
    ) {
        if (isUiNeedErrorCallback != null) {
            isUiNeedErrorCallback.invoke("")
        } else {
            Util.ProgressDialog.dismiss()
            // A null error body, as on a success code without one, adds no text to the message.
            Applog.toastDialog("Unknown error " + response.errorBody()?.string().orEmpty())
        }
    }
}
