/*
 * Shows the receipt for a finished transaction and lets the user go back, save the receipt as a
 * JPEG, or share it. initView raises session flags over EventBus and fills the receipt container
 * with rows built from genericDataHolderArray. The share and save buttons go through the same
 * storage-permission check and the same takeScreenshot, which reads isWantShare to choose between
 * sharing and a toast. When permission has to be requested first, EasyPermissions runs
 * takeScreenshot again after a grant for request 106. The companion factories set action, the data
 * and nick on the new fragment before it is shown.
 */
package com.eltadex.bbcustomerapp.ui.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.DynamicUI
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Nick
import com.eltadex.bbcustomerapp.ui.activities.HomeActivity
import com.eltadex.bbcustomerapp.ui.fragments.home.Repeat
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.ImageHandling
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import java.io.FileOutputStream
import java.util.Date

class TransactionReceipt : BaseFragment(), EasyPermissions.PermissionCallbacks{
    /**
     * Rows for the receipt, handed to DynamicUI in initView; it stays null unless one of the
     * factory methods sets it.
     */
    var genericDataHolderArray: Array<GenericDataHolder>? = null
    /**
     * Class name of the screen that started the flow; the OK handler compares it with Repeat's
     * class name to pick the home page.
     */
    var action: String = ""
    /**
     * Set by the share and save handlers before any permission request, so the takeScreenshot run
     * after a grant still knows which button was tapped.
     */
    var isWantShare=false
    var nick: Nick? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(
        R.layout.fr_success_reciept, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        // Marks the balance and repeat tasks for refresh and posts the session object so EventBus
        // subscribers can react to the finished transaction.
        AppClass.appComponent.sessionData.eventBusAction = "updateBalance"
        AppClass.appComponent.sessionData.needToUpdateRepeatTask = true
        AppClass.appComponent.sessionData.needToUpdateBelance = true
        EventBus.getDefault().post(AppClass.appComponent.sessionData)
        // Receipt rows built from genericDataHolderArray are appended to the dynamicViewReceipt
        // container.
        requireView().findViewById<LinearLayout>(R.id.dynamicViewReceipt).addView(DynamicUI.getFeeLayoutForReciept(
            AppClass.ctx, genericDataHolderArray, false))
    }

    override fun initListeners() {
        // Inside HomeActivity, a Repeat flow clears needToUpdateRepeatTask (set true in initView)
        // and opens the home pager at index 1, other flows open plain home, and backAll runs after
        // either; outside it the auth stack is cleared and login shown.
        requireView().findViewById<TextView>(R.id.transactionReceiptOK).setOnClickListener {
            if (activity is HomeActivity) {
                if (action == Repeat::class.java.name) {
                    AppClass.appComponent.sessionData.needToUpdateRepeatTask=false
                    HomeController.get().showHomeWithPagerView(1)
                } else HomeController.get().showHome()
                HomeController.get().backAll()
            } else {
                AuthController.get().backAll()
                AuthController.get().showLogin()
            }
        }
        requireView().findViewById<ImageView>(R.id.transactionReceiptShare).setOnClickListener {
            isWantShare=true
            // Share and save use the same request code 106, so a grant from either one resumes in
            // takeScreenshot.
            val perms = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
            if (EasyPermissions.hasPermissions(AppClass.ctx, *perms)) takeScreenshot()
            else EasyPermissions.requestPermissions(this, getString(R.string.permission_contact), 106, *perms)
        }
        requireView().findViewById<ImageView>(R.id.transactionReceiptSave).setOnClickListener {
            isWantShare=false
            val perms = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
            if (EasyPermissions.hasPermissions(AppClass.ctx, *perms)) takeScreenshot()
            else EasyPermissions.requestPermissions(this, getString(R.string.permission_contact), 106, *perms)
        }
    }



    /**
     * EasyPermissions calls this again once request 106 is granted, so a tap that had to ask for
     * permission still ends in a screenshot.
     */
    @AfterPermissionGranted(106)
    private fun takeScreenshot() {
        val now = Date()
        // hh is a 12-hour field with no AM/PM marker, so 21:05:07 gives the name part 09-05-07.
        val formattedDate = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now)
        try {
            val mPath = Environment.getExternalStorageDirectory().toString() + "/" + formattedDate + ".jpg"
            val mainTransactionReceipt=requireView().findViewById<RelativeLayout>(R.id.mainTransactionReceipt)
            // create bitmap screen capture
            val view = mainTransactionReceipt.rootView
            view.isDrawingCacheEnabled = true
            // createBitmap copies the drawing cache, so the bitmap stays usable after the cache is
            // switched off on the next line.
            val bitmap = Bitmap.createBitmap(view.drawingCache)
            view.isDrawingCacheEnabled = false

            val imageFile = File(mPath)

            val outputStream = FileOutputStream(imageFile)
            // 100 is the highest JPEG quality compress accepts.
            val quality = 100
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
            outputStream.flush()
            outputStream.close()
            // Sharing passes the in-memory bitmap, not the file just written.
            if (isWantShare) share_bitMap_to_Apps(bitmap)
            else Applog.toastDialog("Screenshot of this receipt has been stored in your gallery")
        } catch (e: Throwable) {
            // Several error may come out with file handling or OOM
            e.printStackTrace()
        }

    }


    fun share_bitMap_to_Apps(bitmap: Bitmap) {
        val icon = bitmap
        val share = Intent(Intent.ACTION_SEND)
        share.putExtra(Intent.EXTRA_STREAM, ImageHandling.getImageUri(AppClass.ctx, icon));
        share.putExtra(
            Intent.EXTRA_TEXT,
            "Hey please check this application https://play.google.com/store/apps/details?id=" + activity?.packageName
        )
        share.type = "image/*"
        try {
            startActivity(Intent.createChooser(share, "My Profile ..."))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * On denial the user can retry. "yes" asks for the permission again and "no" does nothing.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        Applog.toastDialog("Required Permission Deny", callback = object : Callback<String> {
            override fun invoke(p1: String) {
                when (p1) {
                    "yes" -> {
                        // Asks again with code 106 and the denied permissions, so a grant still
                        // leads back to takeScreenshot.
                        EasyPermissions.requestPermissions(this@TransactionReceipt, getString(R.string.permission_contact), 106, *perms.toTypedArray())
                    }
                    "no" -> {
                    }
                }
            }
        }, yesText = "Allow", noText = "Deny")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // takeScreenshot runs through @AfterPermissionGranted(106).
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to EasyPermissions, which dispatches to the granted and denied
        // callbacks and to the @AfterPermissionGranted method; without this call none of them
        // would run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    companion object {
        /**
         * Builds a receipt with no nick; action and the rows are set on the new instance before it
         * is attached.
         */
        fun instance(action: String, genericDataHolderArray: Array<GenericDataHolder>): TransactionReceipt = TransactionReceipt().apply {
                this.action = action
                this.genericDataHolderArray = genericDataHolderArray
        }
        /**
         * Same as instance but also stores the nick.
         */
        fun instanceForSendMoney(action: String,nick: Nick?,genericDataHolderArray: Array<GenericDataHolder>): TransactionReceipt = TransactionReceipt().apply {
            this.action = action
            this.nick = nick
            this.genericDataHolderArray = genericDataHolderArray
        }
    }
}
