/*
 * Shows a receipt for a completed transaction in a bottom sheet and lets the user save or share a
 * picture of it. The instance factory stores the TransactionData and a FragmentManager.
 * onViewCreated then runs the base class setup and makes the sheet open fully expanded. initView
 * fills the labels and initListeners wires the buttons. Save and share both go through a
 * storage-permission check under request code 106, and the isWantShare flag set on each click
 * tells takeScreenshot whether to store the image only or also pass it to a share chooser.
 */
package com.eltadex.bbcustomerapp.ui.fragments.gulak

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.text.format.DateFormat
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
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.TransactionData
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.ImageHandling

import java.io.File
import java.io.FileOutputStream
import java.util.Date

import kotlinx.android.synthetic.main.bottomsheet_buy_gulak_success.view.*

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class BuyGulakReceiptBottomSheet : BaseBottomSheet(), EasyPermissions.PermissionCallbacks {
    /**
     * Must be set through instance before the view is built, because initView reads it without a
     * check.
     */
    private lateinit var transactionData: TransactionData
    private lateinit var fragmentReference: FragmentManager
    /**
     * Remembers which button started the capture, because when permission must be asked,
     * takeScreenshot runs later from the permission flow rather than from the click.
     */
    private var isWantShare = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottomsheet_buy_gulak_success,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        // Registers the show listener here, before the dialog appears, so it takes effect on the
        // first show.
        expandBottomSheet()
    }

    /**
     * Finds the Material sheet container inside the dialog and sets its behavior to
     * STATE_EXPANDED, so a tall receipt does not first appear half-collapsed. The cast and the
     * non-null assertion assume the dialog is a BottomSheetDialog that holds that container.
     */
    fun expandBottomSheet() {
        dialog?.setOnShowListener{
            val dialog:BottomSheetDialog = it as BottomSheetDialog
            val bottomSheet :FrameLayout = dialog.findViewById(R.id.design_bottom_sheet)!!
            val  behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun initView() {
        // The amount is inserted as is, so an amount of 500 reads "Rs. 500" in both labels.
        view!!.txtGulakAmount.text = "Rs. ${transactionData.amount}"
        view!!.txtAmount.text = "Rs. ${transactionData.amount}"
        view!!.txtTenure.text = transactionData.TENURE.toString()
        view!!.txtTranId.text = transactionData.tranID

        // A null or empty fee shows "Rs. 0.0". Any other value is shown as given, without the "Rs.
        // " prefix used for the amount; a fee of "25" shows "25".
        if(TextUtils.isEmpty(transactionData.fee))
            view!!.txtFee.text = "Rs. 0.0"
        else
            view!!.txtFee.text = transactionData.fee

        if(TextUtils.isEmpty(transactionData.fed))
            view!!.txtFed.text = "Rs. 0.0"
        else
            view!!.txtFed.text = transactionData.fed
    }

    override fun initListeners() {
        view!!.btnOK.setOnClickListener(object : View.OnClickListener{
            override fun onClick(it: View) {
                dismiss()
                HomeController.get().backAll()
            }
        })
        view!!.imgShare.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View) {
                isWantShare = true
                var perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // With the permission already held, the capture runs at once. Otherwise the
                // request uses code 106, the same code as the annotation on takeScreenshot, so a
                // later grant leads back to the capture.
                if (EasyPermissions.hasPermissions(AppClass.ctx, *perms)) {
                    takeScreenshot()
                } else {
                    EasyPermissions.requestPermissions(
                        this@BuyGulakReceiptBottomSheet,
                        getString(R.string.permission_contact),
                        106,
                        *perms
                    )
                }
            }
        })
        view!!.imgSave.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View) {
                // Cleared here so that a save after an earlier share stores the image without
                // opening the chooser.
                isWantShare = false
                var perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                if (EasyPermissions.hasPermissions(AppClass.ctx, *perms)) {
                    takeScreenshot()
                } else {
                    EasyPermissions.requestPermissions(
                        this@BuyGulakReceiptBottomSheet,
                        getString(R.string.permission_contact),
                        106,
                        *perms
                    )
                }
            }
        })
    }

    @AfterPermissionGranted(106)
    private fun takeScreenshot() {
        val now = Date()
        val fileName = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now)

        try {
            // The file name is built from the date to the second, so two captures in the same
            // second target the same path.
            val mPath = Environment.getExternalStorageDirectory().toString() + "/" + fileName + ".jpg"
            val rootView = view!!.buyGulakSuccessBottomsheet.rootView
            rootView.isDrawingCacheEnabled = true
            // Copies the cached bitmap, because turning the drawing cache off on the next line
            // discards the cached one.
            val bitmap = Bitmap.createBitmap(rootView.drawingCache)
            rootView.isDrawingCacheEnabled = false
            val imageFile = File(mPath)
            val outputStream = FileOutputStream(imageFile)
            val quality = 100
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
            // The stream is flushed and closed before sharing, so the file on disk is complete
            // when the chooser opens.
            outputStream.flush()
            outputStream.close()
            if (isWantShare)
                share_bitMap_to_Apps(bitmap)
            else
                Applog.toastDialog("Screenshot of this receipt has been stored in your gallery")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Builds an ACTION_SEND intent with the image URI from ImageHandling and a line of text, then
     * opens a chooser. If no app can handle it, the exception is printed and nothing else happens.
     */
    fun share_bitMap_to_Apps(bitmap: Bitmap){
        var intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, ImageHandling.getImageUri(AppClass.ctx, bitmap))
        intent.putExtra(
            Intent.EXTRA_TEXT,
            "Hey please check this application https://play.google.com/store/apps/details?id=" + activity?.packageName
        )
        intent.type = "image/*"

        try {
            startActivity(Intent.createChooser(intent, "My Profile ..."))
        }catch (e: ActivityNotFoundException){
            e.printStackTrace()
        }
    }

    /**
     * Shows a dialog with Allow and Deny choices. "no" does nothing, so the receipt is neither
     * saved nor shared.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        Applog.toastDialog("Required Permission Deny", object : Callback<String> {
            override fun invoke(data: String) {
                when (data) {
                    "yes" -> {
                        // Choosing "yes" asks for the permission again; takeScreenshot runs once
                        // it is granted.
                        EasyPermissions.requestPermissions(
                            this@BuyGulakReceiptBottomSheet,
                            getString(R.string.permission_contact),
                            106,
                            *perms.toTypedArray()
                        )
                    }
                    "no" -> {
                    }
                }
            }
        }, "Allow", "Deny")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // takeScreenshot is run by EasyPermissions through @AfterPermissionGranted(106).
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding here is what lets EasyPermissions call the permission callbacks and the
        // annotated takeScreenshot.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    companion object {
        /**
         * Sets the fields directly on the new instance rather than through fragment arguments.
         */
        fun instance(
            childFragmentManager: FragmentManager,
            data: TransactionData
        ): BuyGulakReceiptBottomSheet {
            return BuyGulakReceiptBottomSheet()
                .apply {
                    transactionData = data
                    fragmentReference = childFragmentManager
                }
        }
    }

}
