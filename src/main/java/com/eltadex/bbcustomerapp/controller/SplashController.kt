/*
 * Process-wide singleton that drives the splash screen. initialize stores the host activity,
 * fetches AuthModel and clears shared preferences. After that, callHandShake forwards a request to
 * AuthModel, and the navigation methods open the login, update, splash or app-settings screen from
 * that activity. initialize must be called first, because both fields are lateinit and every other
 * method reads one of them.
 */
package com.eltadex.bbcustomerapp.controller

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.provider.Settings

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.AuthModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.ui.activities.AppUpdate
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.ui.activities.SplashActivity
import com.eltadex.bbcustomerapp.ui.bottom_sheets.InternetConnectionError

class SplashController {
    private val SPLASH_PERMISSIONS = 101
    private lateinit var authModel: AuthModel
    private lateinit var mContext: FragmentActivity

    companion object {
        private var instance: SplashController? = null
        @Synchronized
        fun get(): SplashController {
            if (instance == null)
                instance = SplashController()
            return instance!!
        }
    }

    fun initialize(context: FragmentActivity) {
        this.mContext = context
        authModel = AuthModel.get()
        // Every stored preference is wiped each time initialize runs.
        AppClass.appComponent.sharePrefMgr.clearPrefs()
    }

    fun callHandShake(requestParam: Request, errorSuccessListner: ServiceListner) {
        authModel.postHandShake(requestParam, errorSuccessListner)
    }

    fun showLogin() {
        // Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, such as the main thread. Login opens after 1000 ms, and finishing the
        // current activity keeps back navigation from returning to it.
        Handler().postDelayed({
            mContext.startActivity(Intent(mContext, AuthenticationActivity::class.java))
            mContext.finish()
        }, 1000);
    }

    fun showAppUpdate() {
        val intent = Intent(mContext, AppUpdate::class.java)
        mContext.startActivity(intent)
        mContext.finish()
    }

    fun callSplash() {
        val intent = Intent(mContext, SplashActivity::class.java)
        mContext.startActivity(intent)
        mContext.finish()
    }

    fun showBottomSheet(action: String, childFragmentManager: FragmentManager, bodyParam: Request) {
        val bottomSheet = InternetConnectionError.instance(action, childFragmentManager, bodyParam)
        // Not cancelable, so the sheet can only be closed through its own controls, which are
        // given the action and request.
        bottomSheet.isCancelable = false
        bottomSheet.show(childFragmentManager, bottomSheet.tag)
    }

    fun appDetailsActivity() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:" + mContext.packageName)
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of history and the
        // recents list, and NEW_TASK starts it in its own task. Unlike the other navigation
        // methods, this one leaves the current activity running.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        mContext.startActivity(intent)
    }
}
