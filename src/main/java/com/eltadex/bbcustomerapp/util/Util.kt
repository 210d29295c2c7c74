/*
 * Helpers for rounding, Gson/JSON conversion, one shared progress dialog, Base64 image decoding,
 * soft-keyboard control and grid column counts. roundOff, GsonUtils and ProgressDialog need no
 * instance. The keyboard and asset methods read the injected services, so they work only on an
 * instance whose init block has run. ProgressDialog keeps its dialog in one object-level field, so
 * every screen acts on the same dialog.
 */
package com.eltadex.bbcustomerapp.util

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import java.lang.ref.WeakReference
import java.math.BigDecimal
import javax.inject.Inject
import org.json.JSONObject

class Util {

    companion object { // for static members

        /**
         * Building from the float's string keeps its short decimal text rather than the binary
         * expansion: 2.345f becomes "2.345", and scale 2 with half-up gives 2.35.
         */
        fun roundOff(originalNumber: Float, decimalPlaces: Int): BigDecimal {
            val decimal = BigDecimal(originalNumber.toString())
            return decimal.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP)
        }
    }

    @Inject lateinit var services: SystemServices

    init {
        // Runs on each construction and fills the lateinit services from the app-wide component;
        // reading services before this throws.
        AppClass.appComponent.inject(this);
    }

    /**
     * Each call makes a fresh Gson with default settings; toJSON serialises to a string and
     * reparses it as an org.json object.
     */
    object GsonUtils {

        fun <T> toJSON(obj: T): JSONObject {
            val gson = Gson()
            val json = gson.toJson(obj)
            return JSONObject(json)
        }

        fun <T> fromJSON(json: String, classOfT: Class<T>): T {
            val gson = Gson()
            return gson.fromJson(json, classOfT);
        }

        fun <T> fromJSON(json: JSONObject, classOfT: Class<T>): T {
            val gson = Gson()
            return gson.fromJson(json.toString(), classOfT);
        }
    }

    object ProgressDialog {
        /**
         * Shared by every caller: show replaces it and dismiss clears it.
         */
        private var dialog: android.app.Dialog? = null

        /**
         * Each call dismisses the stored dialog before making a new one, so at most one is kept
         * here. Nothing is shown for a null or finishing activity.
         */
        fun show(context: FragmentActivity?) {
            WeakReference(context).let {
                it.get()?.let {
                    if (!it.isFinishing) {
                        dismiss()
                        dialog = android.app.Dialog(context!!)

                        dialog!!.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
                        dialog!!.setContentView(R.layout.fr_custom_progress_dialog)
                        // The transparent background is set only when a window exists, so the
                        // custom layout shows without the default frame.
                        if (dialog!!.window != null)
                            dialog!!.window!!.setBackgroundDrawable(
                                ColorDrawable(android.graphics.Color.TRANSPARENT)
                            )
                        // Back presses and outside taps leave it up until dismiss is called.
                        dialog!!.setCancelable(false)
                        dialog!!.show()
                    }
                }
            }
        }

        fun isShowing(): Boolean {
            try {
                // False when no dialog is stored or the check throws.
                return dialog?.isShowing ?: false
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return false
        }

        fun dismiss() {
            try {
                dialog?.dismiss();
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                // Cleared in finally, so the field is null even if dismiss threw, and isShowing
                // then returns false.
                dialog = null
            }
        }
    }

    /**
     * Null for invalid Base64; BitmapFactory also returns null when the bytes are not a decodable
     * image.
     */
    fun bitmapfromBase64(base64Image:String):Bitmap?{
        try {
            val decodedString: ByteArray = Base64.decode(base64Image, Base64.DEFAULT)
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        }catch (ex:Exception){
            return null
        }
    }

    fun closeKeyboard(activity: FragmentActivity){
        try {
            WeakReference(activity).let {
                it.get()?.let {
                    // With nothing focused, a new View on this activity stands in so the token
                    // lookup has a non-null view.
                    var view = it.currentFocus
                    if (view == null) {
                        view = View(it)
                    }
                    services.imm.hideSoftInputFromWindow(view!!.windowToken, 0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showKeyboard(){
        try {
            // This toggles, so it can hide a keyboard that is already up.
            services.imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the asset into one buffer and decodes it as UTF-8; any failure prints the trace and
     * returns "".
     */
    private fun loadJSONFromAssets():String{
        try {
            var inputStream = services.app.getAssets().open("country_code_list.json");
            var size = inputStream.available();
            var buffer = ByteArray(size);
            inputStream.read(buffer);
            inputStream.close();
            return String(buffer, Charsets.UTF_8)
        } catch (ex:Exception) {
            ex.printStackTrace()
            return ""
        }
    }

    fun calculateNoOfColumns(context: Context, columnWidthDp: Float): Int { // For example columnWidthdp=180
        val displayMetrics = context.getResources().getDisplayMetrics()
        // Pixels to dp: 1080 px at density 2.625 is about 411.4 dp.
        val screenWidthDp = displayMetrics.widthPixels / displayMetrics.density
        // With 411.4 dp and 160 dp columns: 2.57 + 0.5 = 3.07, truncated to 3.
        return (screenWidthDp / columnWidthDp + 0.5).toInt() // +0.5 for correct rounding to int.
    }

}
