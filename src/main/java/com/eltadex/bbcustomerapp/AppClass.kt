/*
 * Sets up the process-wide state when the app starts. onCreate stores the application in ctx,
 * builds appComponent over a ContextModule of this application, starts the Facebook SDK, and
 * registers lifecycle callbacks that keep mContext on the activity most recently created or
 * resumed. Java code sees the companion fields as statics through @JvmStatic. The lateinit fields
 * stay unset until onCreate runs, so reading them earlier throws
 * UninitializedPropertyAccessException.
 */
package com.eltadex.bbcustomerapp

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.eltadex.bbcustomerapp.di.AppComponent
import com.eltadex.bbcustomerapp.di.ContextModule
import com.eltadex.bbcustomerapp.di.DaggerAppComponent
import com.facebook.FacebookSdk
import java.lang.ref.WeakReference

/**
 * The application: builds the Dagger component and keeps the application context and the activity
 * in front (mContext, for the app's dialogs) where the rest of the app reads them.
 */
class AppClass : Application() {

    override fun onCreate() {
        super.onCreate()
        ctx = this
        appComponent = DaggerAppComponent.builder().contextModule(ContextModule(this)).build()
        // The application id is set before sdkInitialize so that the SDK starts with it.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id))
        FacebookSdk.sdkInitialize(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                mContext = WeakReference(activity)
            }

            // Resume also updates mContext, so returning to an earlier activity points it back
            // there. Being weak, get() can give null once that activity is gone.
            override fun onActivityResumed(activity: Activity) {
                mContext = WeakReference(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object {
        @JvmStatic
        lateinit var appComponent: AppComponent

        @JvmStatic
        lateinit var ctx: AppClass

        @JvmStatic
        var mContext: WeakReference<Activity>? = null

    }
}
