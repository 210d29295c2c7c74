/*
 * Shows a bottom sheet confirming a finished claim, with a completion message, an OK button, and
 * buttons to save or share a screenshot of the sheet. The fields fragmentRefernce, body and
 * gulakId must be set through instance before the sheet is shown, because the view setup and the
 * listeners read them without checks. OK dismisses the sheet. It then either posts a balance
 * refresh and opens the resubscribe sheet through HomeController, or posts the refresh and calls
 * HomeController.backAll. Save and share both go through a storage permission check under request
 * code 106, and the shared isWantShare flag tells takeScreenshot whether to show a toast or start
 * a share chooser.
 */
package com.eltadex.bbcustomerapp.ui.fragments.gulak

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseBottomSheet
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseBody
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.ImageHandling
import kotlinx.android.synthetic.main.bottomsheet_redeem_gulak.*
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import java.io.FileOutputStream
import java.util.Date

class RedeemGulakSuccessBottomSheet : BaseBottomSheet() ,EasyPermissions.PermissionCallbacks {
    /**
     * Passed to HomeController when the resubscribe sheet is opened.
     */
    lateinit var fragmentRefernce: FragmentManager
    lateinit var body: ResponseBody
    /**
     * Passed on to the resubscribe sheet together with fragmentRefernce.
     */
    lateinit var gulakId: String
    companion object {
        fun instance(childFragmentManager: FragmentManager, data: ResponseBody,id:String): RedeemGulakSuccessBottomSheet {
            val acc = RedeemGulakSuccessBottomSheet()
            acc.fragmentRefernce = childFragmentManager
            acc.body = data
            acc.gulakId = id
            return acc
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottomsheet_redeem_gulak, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        // Registers a show listener, so the expansion happens when the dialog is displayed rather
        // than now.
        expandBottomSheet()

    }
    fun expandBottomSheet(){
        dialog?.apply {
            setOnShowListener { dialog ->
                val d = dialog as BottomSheetDialog
                val bottomSheet = d.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                // design_bottom_sheet is the Material dialog's container view, and setting
                // STATE_EXPANDED on its behavior opens the sheet at full height instead of the
                // peek height.
                val behaviour = BottomSheetBehavior.from(bottomSheet!!).apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                }
            }


        }

    }

    override fun initView() {
        // Commas are stripped before parsing, so "1,250.00" becomes 1250.0 and picks the reward
        // message, while "0" picks the no-reward text; a value that still cannot be parsed throws
        // NumberFormatException.
        if (body.transaction!!.REWARD_AMOUNT!!.replace(",","").toDouble() > 0){
            txtCompletionStatement.text = getString(R.string.gulak_claim_compelete_reward, body.transaction!!.GULAK_AMOUNT, body.transaction!!.REWARD_AMOUNT!!)
        } else {
            txtCompletionStatement.text = getString(R.string.gulak_claim_complete_no_reward)

        }

    }

    override fun initListeners() {
        btnOK!!.setOnClickListener{
            dismiss()
            // Only a transaction with both flags equal to 1 leads to the resubscribe sheet; any
            // other pair, such as IS_MATURED 1 with IS_RESUBSCRIBE 0, goes back through backAll.
            if(body.transaction!!.IS_MATURED!! == 1 && body.transaction!!.IS_RESUBSCRIBE!! == 1){
                refreshBalance()
                HomeController.get().showResubGulakBottomsheet(fragmentRefernce, gulakId)
            }
            else{
                backAll()
            }

        }

        imgShare.setOnClickListener {
            // The flag is set before the permission check, so it is already in place when
            // takeScreenshot later runs from the permission callback.
            isWantShare = true
            val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // If the permission is already held, the capture runs at once; otherwise the request
            // uses code 106, which matches the annotation on takeScreenshot.
            if (EasyPermissions.hasPermissions(AppClass.ctx, *perms))
                takeScreenshot()
            else
                EasyPermissions.requestPermissions(this, getString(R.string.permission_contact), 106, *perms)

        }

        imgSave.setOnClickListener {
            isWantShare = false
            val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (EasyPermissions.hasPermissions(AppClass.ctx, *perms))
                takeScreenshot()
            else
                EasyPermissions.requestPermissions(this, getString(R.string.permission_contact), 106, *perms)
        }



    }
    private fun refreshBalance() {
        // The session data object itself is posted as the event, carrying this action string and
        // the update flag.
        AppClass.appComponent.sessionData.eventBusAction =  "updateBalance"
        AppClass.appComponent.sessionData.needToUpdateBelance =  true
        org.greenrobot.eventbus.EventBus.getDefault().post(AppClass.appComponent.sessionData)
    }

    private fun backAll() {
        refreshBalance()
        HomeController.get().backAll()
    }


    /**
     * Request code 106 ties this method to the permission requests above, so EasyPermissions calls
     * it again once storage access is granted.
     */
    @AfterPermissionGranted(106)
    private fun takeScreenshot() {
        val now = Date()
        // The formatted date is used as the file name.
        val fileName = android.text.format.DateFormat.format("yyyy-MM-dd_hh-mm-ss", now)

        try {
            // The JPEG is written to the root of external storage under the timestamp name.
            val mPath: String =
                Environment.getExternalStorageDirectory().toString() + "/" + fileName + ".jpg"

            // create bitmap screen capture
            val screenshotView: View = redeemGulakBottomsheet.rootView
            // The drawing cache renders the view's root, so the capture covers the whole window
            // and not only the sheet layout; createBitmap copies the cache before the cache is
            // turned off.
            screenshotView.isDrawingCacheEnabled = true
            val bitmap: Bitmap = Bitmap.createBitmap(screenshotView.drawingCache)
            screenshotView.isDrawingCacheEnabled = false
            val imageFile = File(mPath)
            val outputStream = FileOutputStream(imageFile)
            val quality = 100
            // Quality 100 is the highest JPEG setting, and the in-memory bitmap is reused for
            // sharing instead of reading the file back.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
            outputStream.flush()
            outputStream.close()
            if(isWantShare){
                share_bitMap_to_Apps(bitmap)
            }else{
                Applog.toastDialog( "Screenshot of this receipt has been stored in your gallery")
            }

        } catch (e: Throwable) {
            // Several error may come out with file handling or OOM
            e.printStackTrace();
        }
    }


    fun share_bitMap_to_Apps(bitmap: Bitmap) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        // The shared Uri comes from ImageHandling.getImageUri, not from the file that
        // takeScreenshot just wrote.
        val bitmapUri: Uri = ImageHandling.getImageUri(AppClass.ctx, bitmap)
        shareIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
        val mTxt: String =
            "Hey please check this application https://play.google.com/store/apps/details?id=" + activity?.getPackageName()
        shareIntent.putExtra(Intent.EXTRA_TEXT, mTxt)
        shareIntent.type = "image/*"
        try {
            // The chooser lets the user pick the target app; if no activity can handle the intent,
            // the exception is only printed.
            startActivity(Intent.createChooser(shareIntent, "My Profile ..."))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Written by the save and share clicks and read by takeScreenshot: true shares the capture,
     * while false only shows the stored-in-gallery toast.
     */
    private var isWantShare = false

    /**
     * Runs when the storage request is refused; choosing Deny leaves the sheet as it is, with
     * nothing saved or shared.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        Applog.toastDialog("Required Permission Deny", { option ->
            when (option) {
                "yes" -> {
                    // Choosing "Allow" asks for the permission again; takeScreenshot runs once it
                    // is granted.
                    EasyPermissions.requestPermissions(this@RedeemGulakSuccessBottomSheet, getString(R.string.permission_contact), 106, *perms.toTypedArray())
                }
                "no" -> {
                }
            }
        }, "Allow", "Deny")

    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // takeScreenshot runs through @AfterPermissionGranted(106).
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and, on a grant, the method annotated with request code 106.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }



}
