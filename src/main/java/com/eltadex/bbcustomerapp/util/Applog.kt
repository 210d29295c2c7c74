/*
 * Provides app-wide user feedback and logging: a long toast on the application context, two custom
 * confirmation dialogs built from the same layout, and debug logging under a shared tag prefix.
 * Both dialog functions take the current activity from AppClass.mContext and share the
 * isDialogShowing flag. While one dialog is open, any further request from either function returns
 * without showing anything. The flag is cleared only inside button click handlers, just before the
 * dialog is dismissed.
 */
package com.eltadex.bbcustomerapp.util

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.listener.Callback

object Applog {

    fun toast(msg: String) {
        Toast.makeText(AppClass.ctx, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * Set when a dialog is shown, and cleared only by the button handlers below.
     */
    private var isDialogShowing = false

    /* with a callback the OK button is hidden and Yes/No report "yes"/"no" */
    fun toastDialog(
        msg: String, callback: Callback<String>? = null,
        yesText: String = "Yes", noText: String = "No"
    ) {
        // Returns early if the referenced activity is gone or finishing, because a Dialog needs a
        // live activity window, or if another dialog is already up.
        if (AppClass.mContext?.get() == null || AppClass.mContext?.get()!!.isFinishing || isDialogShowing)
            return
        isDialogShowing = true
        val alertDialog = Dialog(AppClass.mContext?.get()!!)
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog.setContentView(R.layout.fr_custom_confirmation_dialog)
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog cannot be cancelled, so the back key and taps outside it do not close it, and
        // the flag stays in step with the buttons.
        alertDialog.setCancelable(false)

        alertDialog.show()

        val msgTV = alertDialog.findViewById<TextView>(R.id.dialog_msgTV)
        val yesButton = alertDialog.findViewById<TextView>(R.id.dialog_yesTV)
        val noButton = alertDialog.findViewById<TextView>(R.id.dialog_noTV)

        msgTV.text = msg
        yesButton.text = yesText
        noButton.text = noText

        // Without a callback, this OK handler is the only listener attached, so OK is the way to
        // close the dialog.
        alertDialog.findViewById<TextView>(R.id.dialog_okTV).setOnClickListener {
            isDialogShowing = false
            alertDialog.dismiss()
        }

        if (callback != null) {
            alertDialog.findViewById<TextView>(R.id.dialog_okTV).visibility = View.GONE
            alertDialog.findViewById<TextView>(R.id.dialog_noTV).setOnClickListener {
                isDialogShowing = false
                alertDialog.dismiss()
                callback.invoke("no")
            }
            alertDialog.findViewById<TextView>(R.id.dialog_yesTV).setOnClickListener {
                isDialogShowing = false
                alertDialog.dismiss()
                callback.invoke("yes")
            }
        }
    }


    /* the OK button dismisses the dialog and reports "yes" to the callback */
    fun toastDialogWithOneOption(
        msg: String, callback: Callback<String>? = null,
        yesText: String = "Yes", noText: String = "No"
    ) {
        if (AppClass.mContext?.get() == null || AppClass.mContext?.get()!!.isFinishing || isDialogShowing)
            return
        isDialogShowing = true
        val alertDialog = Dialog(AppClass.mContext?.get()!!)
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertDialog.setContentView(R.layout.fr_custom_confirmation_dialog)
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCancelable(false)

        alertDialog.show()

        val msgTV = alertDialog.findViewById<TextView>(R.id.dialog_msgTV)
        val yesButton = alertDialog.findViewById<TextView>(R.id.dialog_yesTV)
        val noButton = alertDialog.findViewById<TextView>(R.id.dialog_noTV)

        msgTV.text = msg
        yesButton.text = yesText
        noButton.text = noText

        // Yes and No get labels but no handlers here, so only OK closes this dialog, and it
        // reports "yes" when a callback is given.
        alertDialog.findViewById<TextView>(R.id.dialog_okTV).setOnClickListener {
            isDialogShowing = false
            alertDialog.dismiss()
            callback?.invoke("yes")
        }
    }

    /* for callers that pass the callback as a trailing lambda */
    fun toastDialogWithOneOption(msg: String, callback: Callback<String>) =
        toastDialogWithOneOption(msg, callback, "Yes", "No")


    private val TAG = "APP:"
    /**
     * Returns the result of Log.d and always logs under the bare "APP:" tag.
     */
    fun d(msg: String): Int {
        return Log.d(TAG, msg)
    }

    /**
     * The extra tag is appended to the prefix, so d("Net", "x") logs under the tag "APP:Net".
     */
    fun d(extraTag: String, msg: String): Int {
        return Log.d("$TAG$extraTag", msg)
    }
}
