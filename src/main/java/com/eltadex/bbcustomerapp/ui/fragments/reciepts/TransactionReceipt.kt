/*
 * Shows a receipt screen after a finished transaction, fills it with rows built from the
 * GenericDataHolder entries, and lets the user confirm, save or share it. The companion factories
 * set action, request, nick, rating and sub-action as plain fields, and these must be set before
 * the view is created. initView and the OK button read them to pick the button label and the next
 * screen. On display, the session is flagged for balance and repeat refresh and posted on
 * EventBus. Save and Share both pass a storage permission check with code 106, and then
 * takeScreenshot renders the receipt to a JPEG, which is shared or only stored depending on
 * isWantShare.
 */
package com.eltadex.bbcustomerapp.ui.fragments.reciepts

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.DynamicUI
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Nick
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.RatingConfiguration
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.ui.activities.HomeActivity
import com.eltadex.bbcustomerapp.ui.fragments.home.Repeat
import com.eltadex.bbcustomerapp.ui.fragments.qr_payment.QRPaymentConfirm
import com.eltadex.bbcustomerapp.ui.fragments.qr_payment.QRPaymentConfirmSessionLess
import com.eltadex.bbcustomerapp.ui.fragments.subscriptions.BuyBundle
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.ImageHandling

import java.io.File
import java.io.FileOutputStream
import java.util.Date

import kotlinx.android.synthetic.main.fr_success_reciept.view.*

import org.greenrobot.eventbus.EventBus

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class TransactionReceipt : BaseFragment(),EasyPermissions.PermissionCallbacks {
    /**
     * Holds the class name of the screen that opened the receipt and is compared against the
     * BuyBundle, QRPaymentConfirm, QRPaymentConfirmSessionLess and Repeat names; the empty default
     * matches none of them, so the generic branches run.
     */
    var action : String = ""
    /**
     * Set by whichever of Share or Save was clicked last and read only inside the delayed capture,
     * which may run after a permission grant.
     */
    var isWantShare : Boolean = false
    /**
     * When non-null, the OK button opens the customer rating screen instead of any other
     * navigation.
     */
    var ratingConfig : RatingConfiguration ?= null
    /**
     * The QR confirm paths dereference this with !!, so factories used for those actions must
     * receive a non-null Request.
     */
    var requestParam: Request?=null
    var nick: Nick?=null
    /**
     * Compared case-insensitively with "inquiry"; a null value never matches.
     */
    var subAction: String? = null
    var genericDataHolderArray: Array<GenericDataHolder>?= null
    companion object {

        /**
         * Factory for flows that need only the receipt rows and an optional rating; request and
         * subAction stay null.
         */
        fun instance(action: String, genericDataHolderArray: Array<GenericDataHolder>,rating: RatingConfiguration?): TransactionReceipt {
            val fr = TransactionReceipt()
            fr.action = action
            fr.ratingConfig = rating
            fr.genericDataHolderArray = genericDataHolderArray
            return fr
        }

        /**
         * Factory for flows that carry a sub-action, such as the session-less QR inquiry, without
         * a rating.
         */
        fun instance(action: String, subAction: String, request: Request?, genericDataHolderArray: Array<GenericDataHolder>): TransactionReceipt {
            val fr = TransactionReceipt()
            fr.action = action
            fr.subAction=subAction
            fr.requestParam=request
            fr.genericDataHolderArray = genericDataHolderArray
            return fr
        }

        fun instance(action: String, request: Request?, genericDataHolderArray: Array<GenericDataHolder>,rating: RatingConfiguration?): TransactionReceipt {
            val fr = TransactionReceipt()
            fr.action = action
            fr.ratingConfig = rating
            fr.requestParam = request
            fr.genericDataHolderArray = genericDataHolderArray
            return fr
        }
        /**
         * Same as the rating factory but also stores the recipient nick.
         */
        fun instanceForSendMoney(action: String,nick: Nick? , genericDataHolderArray: Array<GenericDataHolder>,rating: RatingConfiguration?): TransactionReceipt {
            val fr = TransactionReceipt()
            fr.action = action
            fr.nick = nick
            fr.ratingConfig = rating
            fr.genericDataHolderArray = genericDataHolderArray
            return fr
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_success_reciept, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }



    override fun initView() {
        // Posting the shared session object lets EventBus subscribers see the refresh flags; this
        // happens each time the view is created.
        AppClass.appComponent.sessionData.eventBusAction= "updateBalance"
        AppClass.appComponent.sessionData.needToUpdateRepeatTask= true
        AppClass.appComponent.sessionData.needToUpdateBelance=true
        EventBus.getDefault().post(AppClass.appComponent.sessionData)
        // The fee layout is added only for a non-empty array; with null or empty input,
        // dynamicViewReceipt keeps its layout visibility and has no rows.
        if (genericDataHolderArray != null && genericDataHolderArray!!.isNotEmpty()) {
            requireView().dynamicViewReceiptParentView.dynamicViewReceiptScrollView.dynamicViewReceipt.visibility= View.VISIBLE
            requireView().dynamicViewReceiptParentView.dynamicViewReceiptScrollView.dynamicViewReceipt.addView(DynamicUI.getFeeLayoutForReciept(AppClass.ctx,genericDataHolderArray!!))
        }
        // After a bundle purchase, clears the cached limits and address; the safe call does
        // nothing when no bundle model is cached.
        if(action == BuyBundle::class.java?.name){
            AppClass.appComponent.cacheBundlesModel?.limits=null
            AppClass.appComponent.cacheBundlesModel?.adress=null
        }
        else if(action == QRPaymentConfirm::class.java?.name){
            // The label becomes Confirm because the OK branch for this action goes on to payment
            // validation rather than home.
            requireView().transactionReceiptOK.text = getString(R.string.confirm)
        } else if(action == QRPaymentConfirmSessionLess::class.java?.name && "inquiry".equals(subAction, ignoreCase = true)){
            requireView().transactionReceiptOK.text = getString(R.string.confirm)
        }

    }

    override fun initListeners() {
        // Routing depends first on the host activity, then on the rating, then on the action.
        requireView().transactionReceiptOK.setOnClickListener {

            if(activity is HomeActivity){
                if (ratingConfig != null){
                    HomeController.get().showCustomerRating(ratingConfig,action)
                }
                else {
                    if (action == QRPaymentConfirm::class.java?.name) {
                        // back() removes the receipt before validation is shown, and the return
                        // skips backAll so the new validation screen is not popped.
                        HomeController.get().back()
                        HomeController.get().showValidatePayment(QRPaymentConfirm::class.java.name, bodyParam = requestParam!!)
                        return@setOnClickListener
                    }else if(action == Repeat::class.java.name){
                            // Clears the repeat refresh flag set in initView and opens the home
                            // pager on page 1.
                            AppClass.appComponent.sessionData.needToUpdateRepeatTask=false
                            HomeController.get().showHomeWithPagerView(1)
                    }
                    else {
                        HomeController.get().showHome()
                    }

                    // Runs after showHome or the pager call, so the stack is cleared behind the
                    // home screen just requested.
                    HomeController.get().backAll()


                }

            }
            else if(activity is AuthenticationActivity && "inquiry".equals(subAction, ignoreCase = true)){
                // In the authentication host with an inquiry, any other action leaves the OK click
                // without effect.
                if(action == QRPaymentConfirmSessionLess::class.java?.name){
                    AuthController.get().showValidatePayment(QRPaymentConfirmSessionLess::class.java.name, bodyParam = requestParam!!)
                }
            }else{
                if (ratingConfig != null){
                    AuthController.get().showCustomerRating(ratingConfig,action)
                }
                else {
                    // Pops every screen first, then shows login.
                    AuthController.get().backAll()
                    AuthController.get().showLogin()
                }
            }
        }
        // Share and Save differ only in isWantShare; both use the same permission path.
        requireView().transactionReceiptShare.setOnClickListener {
            isWantShare=true
            val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (EasyPermissions.hasPermissions(AppClass.ctx, *perms)) {
                takeScreenshot()
            } else {
                // Code 106 matches the annotation on takeScreenshot, so EasyPermissions calls it
                // again once the user grants access.
                EasyPermissions.requestPermissions(this, getString(R.string.permission_contact), 106, *perms)
            }

        }
        requireView().transactionReceiptSave.setOnClickListener {
            isWantShare=false
            val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (EasyPermissions.hasPermissions(AppClass.ctx, *perms)) {
                takeScreenshot()
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.permission_contact), 106, *perms)
            }

        }
    }

    @AfterPermissionGranted(106)
    private fun takeScreenshot() {
        // Shows the scroll-view title in place of the fixed one so it appears in the capture; the
        // same swap is repeated inside the delayed block.
        requireView().titleReceipt.visibility= View.GONE
        requireView().titleReceiptScrollView.visibility= View.VISIBLE
        showProgressDialog()
        // The one-second delay on the main looper gives the visibility change time to be laid out
        // before the view is drawn.
        Handler().postDelayed({
            val now = Date()
            val formattedDate = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now)

            try {
                // image naming and path on external storage
                val mPath = Environment.getExternalStorageDirectory()
                    .toString() + "/" + formattedDate + ".jpg"

                // create bitmap screen capture
                requireView().titleReceipt.visibility= View.GONE
                requireView().titleReceiptScrollView.visibility= View.VISIBLE
                // Uses the first child's size, so the whole scroll content is captured, not only
                // the visible part. ARGB_8888 costs 4 bytes per pixel: 1080 by 3000 is about 13
                // MB, which is why allocation failure is caught below.
                val bitmap = getBitmapFromView(requireView().dynamicViewReceiptScrollView,
                    requireView().dynamicViewReceiptScrollView.getChildAt(0).height,requireView().dynamicViewReceiptScrollView.getChildAt(0).width)

                // The file sits directly in the external storage root and is named only by the
                // timestamp plus .jpg.
                val imageFile = File(mPath)
                val outputStream = FileOutputStream(imageFile)
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.flush()
                outputStream.close()
                if(isWantShare){
                    share_bitMap_to_Apps(bitmap)
                } else {
                    val toastData = "Screenshot of this receipt has been stored in your gallery"
                    Applog.toastDialog(toastData)
                }

                // Restores the normal title only after a successful write and share or toast.
                requireView().titleReceiptScrollView.visibility= View.GONE
                requireView().titleReceipt.visibility= View.VISIBLE
                dismissProgressDialog()

            } catch (t: Throwable) {
                // Dismisses the dialog first so the user is never left behind a progress dialog
                // when the file write or the bitmap allocation fails.
                // The screen may have been left during the delay, so its view may be gone.
                dismissProgressDialog()
                view?.titleReceiptScrollView?.visibility= View.GONE
                view?.titleReceipt?.visibility= View.VISIBLE
                t.printStackTrace()
                // Several error may come out with file handling or OOM
            }
        }, 1000)
    }
    /**
     * Draws the view's background, or white when it has none, before the content, since JPEG keeps
     * no transparency.
     */
    private fun getBitmapFromView(view: View,totalHeight:Int, totalWidth :Int):Bitmap {
        val returnedBitmap=Bitmap.createBitmap(totalWidth,totalHeight,Bitmap.Config.ARGB_8888)
        val canvas= Canvas(returnedBitmap)
        val bgDrawable=view.background
        if (bgDrawable!=null) bgDrawable.draw(canvas)
        else canvas.drawColor(Color.WHITE)
        // The canvas is as large as the content, so the full content is drawn, not just the
        // visible window.
        view.draw(canvas)
        return returnedBitmap
    }

    /**
     * Sends the image URI from ImageHandling together with a store-page text built from the host
     * package name; when no app can receive it, the exception is only printed.
     */
    fun share_bitMap_to_Apps(bitmap: Bitmap) {
        val intent =  Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, ImageHandling.getImageUri(AppClass.ctx, bitmap))
        intent.putExtra(
            Intent.EXTRA_TEXT,
            "Hey please check this application https://play.google.com/store/apps/details?id=" + activity?.packageName)
        intent.type = "image/*"
        try
        {
            startActivity(Intent.createChooser(intent, "My Profile ..."))
        }
        catch (ex: ActivityNotFoundException) {
            ex.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and the method annotated with the same code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

    }

    /**
     * "yes" asks for the permission again, while "no" leaves the screen unchanged.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        Applog.toastDialog("Required Permission Deny", object : Callback<String> {
            override fun invoke(s: String) {
                when (s) {
                    "yes" -> {
                        // Asks again with the same denied permissions and code 106, so a later
                        // grant still triggers takeScreenshot.
                        EasyPermissions.requestPermissions(this@TransactionReceipt, getString(R.string.permission_contact), 106, *perms.toTypedArray())
                    }
                    "no" -> {
                    }
                }
            }
        }, "Allow", "Deny")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }
}
