package com.eltadex.bbcustomerapp.base

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.ui.extensions.popAllStack
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Util
import javax.inject.Inject

/**
 * Base of the app's activities (SplashActivity, HomeActivity): Dagger fills util in onCreate and
 * context is this activity from then on.
 */
open class BaseActivity : AppCompatActivity() {

    @Inject
    lateinit var util: Util

    /**
     * Null until onCreate has run.
     */
    var context: FragmentActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection needs appComponent, which AppClass.onCreate sets before any activity exists.
        // util is unset until this line.
        AppClass.appComponent.inject(this)
        context = this
    }

    /**
     * Lets the window draw edge to edge, under the status and navigation bars; called before
     * super.onCreate (the window exists from attach on).
     */
    fun addWindowFlags() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
    }

    /**
     * Gives the view the full screen height, so that a layout under FLAG_LAYOUT_NO_LIMITS fills
     * the screen and no more.
     */
    fun resizeWindowHeight(view: View) {
        // A view without layout params is left as it is.
        val params = view.layoutParams ?: return
        params.height = resources.displayMetrics.heightPixels
        // Setting the params again makes the view request a new layout with the new height.
        view.layoutParams = params
    }

    /**
     * Screenshots (and the recents preview) are blocked only when the stored flag is true; the
     * default is false.
     */
    fun addWindowFlagsForScreenShot() {
        // The preference is read only when this runs, so a later change does not affect a window
        // already set up.
        if (AppClass.appComponent.sharePrefMgr.getBoolean("IS_SCREEN_SHOT_DISABLE", false)) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    /**
     * The app's message dialog (Applog.toastDialog): with a callback, Yes and No report "yes" and
     * "no".
     */
    fun toastDialog(
        msg: String, callback: Callback<String>? = null,
        yesText: String = "Yes", noText: String = "No"
    ) {
        Applog.toastDialog(msg, callback, yesText, noText)
    }

    /**
     * Pops every entry of the activity's fragment back stack.
     */
    fun popAllStack(activity: AppCompatActivity) {
        activity.popAllStack()
    }
}
