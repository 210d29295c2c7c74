package com.eltadex.bbcustomerapp.base

import android.content.Context
import android.content.pm.PackageManager
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.custom.MaterialEditText
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.HomeModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.ui.extensions.gone
import com.eltadex.bbcustomerapp.ui.extensions.popAllStack
import com.eltadex.bbcustomerapp.ui.extensions.popStack
import com.eltadex.bbcustomerapp.ui.extensions.visible
import com.eltadex.bbcustomerapp.util.Applog
import com.eltadex.bbcustomerapp.util.Util
import com.google.android.material.textfield.TextInputLayout
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject

/**
 * Base of the app's screens. Dagger fills util in onAttach, where the context fields are set too.
 * Each screen builds its views in initView and sets its listeners in initListeners, both run by
 * setupComponents once the view exists.
 */
abstract class BaseFragment : Fragment() {

    // The getter gets another JVM name so that getUtil() below can exist beside it.
    @Inject
    @get:JvmName("util")
    lateinit var util: Util

    /**
     * These four are null until onAttach. From then on they hold the same context and activity.
     */
    var context_: Context? = null
    var context_2: Context? = null
    var fragmentActivity: FragmentActivity? = null
    var contextActivity: FragmentActivity? = null

    // Input masks for the format watchers: each '#' takes one digit and the other characters are
    // inserted between them, e.g. "0300-1234567", "12345-1234567-1", "25/12/2020". Fields without
    // getters, so that getMobileFormat() etc. below can exist beside them.
    @JvmField
    val mobileFormat = "####-#######"

    @JvmField
    val CNICformat = "#####-#######-#"

    @JvmField
    val dateformat = "##/##/####"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach comes before onCreate and before the view exists, so util is ready in initView
        // and initListeners.
        AppClass.appComponent.inject(this)
        context_ = context
        context_2 = context
        fragmentActivity = activity
        contextActivity = activity
    }

    abstract fun initView()

    abstract fun initListeners()

    fun setupComponents() {
        initView()
        initListeners()
    }

    /**
     * Kotlin callers use the util property. Java callers use getUtil(), because the property's
     * getter is named util().
     */
    fun getUtil(): Util = util

    fun getMobileFormat(): String = mobileFormat

    fun getCNICformat(): String = CNICformat

    fun getDateformat(): String = dateformat

    /**
     * A touch on the screen outside the input fields (one that no child takes) closes the soft
     * keyboard.
     */
    fun activateHideKeyboardUponTouchingScreen(view: View) {
        view.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Once the fragment is detached there is no activity, and nothing is done.
                activity?.let { util.closeKeyboard(it) }
            }
            // Returning false leaves the touch unconsumed, so the view's own handling still runs.
            false
        }
    }

    /**
     * On the JVM this extension would have the same signature as the member above,
     * activateHideKeyboardUponTouchingScreen(View). The other name avoids the clash.
     */
    @JvmName("activateHideKeyboardUponTouchingView")
    fun View.activateHideKeyboardUponTouchingScreen() {
        this@BaseFragment.activateHideKeyboardUponTouchingScreen(this)
    }

    fun showProgressDialog() {
        Util.ProgressDialog.show(activity)
    }

    fun dismissProgressDialog() {
        Util.ProgressDialog.dismiss()
    }

    /**
     * Does the same as dismissProgressDialog.
     */
    fun hideProgressDialog() {
        Util.ProgressDialog.dismiss()
    }

    fun isShownProgressDialog(): Boolean = Util.ProgressDialog.isShowing()

    /**
     * Posts the event for the activity's analytics subscriber. A login_id already set is kept;
     * otherwise the session's LOGIN_ID is used, or "GUEST" when nobody is logged in.
     */
    fun calFirebaseService(firebaseEventModel: FirebaseEventModel) {
        if (firebaseEventModel.login_id.isNullOrEmpty()) {
            val loginId = AppClass.appComponent.sessionData.LOGIN_ID
            firebaseEventModel.login_id = if (loginId.isEmpty()) "GUEST" else loginId
        }
        EventBus.getDefault().post(firebaseEventModel)
    }

    /**
     * Fills the spinner with the items, shown by their toString(). With addHint the hint text is
     * item 0, so the items start at position 1.
     */
    fun bindArrayToSpinner(spinner: Spinner, items: Array<out Any>, addHint: Boolean, hint: String) {
        setSpinnerItems(spinner, items, addHint, hint, View.TEXT_ALIGNMENT_GRAVITY)
    }

    /**
     * The same on the spinner itself; itemTextAlignment is a View.TEXT_ALIGNMENT_* value for the
     * item texts.
     */
    fun Spinner.bindArrayToSpinner(
        items: Array<out Any>, addHint: Boolean, hint: String,
        itemTextAlignment: Int = View.TEXT_ALIGNMENT_GRAVITY
    ) {
        setSpinnerItems(this, items, addHint, hint, itemTextAlignment)
    }

    private fun setSpinnerItems(
        spinner: Spinner, items: Array<out Any>, addHint: Boolean, hint: String,
        itemTextAlignment: Int
    ) {
        val list = ArrayList<Any>()
        // The hint is an ordinary, selectable item. For items [A, B] with addHint the list is
        // [hint, A, B], so B is at position 2, not 1.
        if (addHint) list.add(hint)
        list.addAll(items)
        // The adapter gets its own copy, so later changes to items do not reach the spinner.
        spinner.adapter = object : ArrayAdapter<Any>(spinner.context, R.layout.custom_spinner, list) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent)
                // Rows are recycled, so the alignment is set on every call, not only when a row is
                // inflated.
                view.textAlignment = itemTextAlignment
                return view
            }

            // Drop-down rows are built apart from the closed view, so they need the same
            // alignment.
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent)
                view.textAlignment = itemTextAlignment
                return view
            }
        }
    }

    /**
     * Formats the field's digits with the mask (mobileFormat, CNICformat, dateformat) as they are
     * typed.
     */
    fun setMobileCNICWatcher(editText: EditText, format: String) {
        addFormatWatcher(editText, format)
    }

    fun setMobileCNICMaterialWatcher(materialEditText: MaterialEditText, format: String) {
        addFormatWatcher(materialEditText.editText, format)
    }

    /**
     * As above; typing also clears the error shown on the layout.
     */
    fun setMobileCNICMaterialWatcher(textInputLayout: TextInputLayout, editText: EditText, format: String) {
        // The error is cleared on every edit, including the second pass that the formatter's own
        // replacement triggers.
        addFormatWatcher(editText, format) { textInputLayout.error = null }
    }

    /**
     * On the JVM this would clash with setMobileCNICMaterialWatcher(MaterialEditText, String)
     * above, hence the other name.
     */
    @JvmName("setMobileCNICMaterialWatcherOnView")
    fun MaterialEditText.setMobileCNICMaterialWatcher(format: String) {
        addFormatWatcher(this.editText, format)
    }

    private fun addFormatWatcher(editText: EditText, format: String, onEdit: () -> Unit = {}) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                // onEdit runs before formatting, and it runs again on the pass that the
                // replacement causes.
                onEdit()
                val formatted = applyFormat(s.toString(), format)
                // The replacement calls this watcher again, which then finds nothing to change.
                if (formatted != s.toString()) s.replace(0, s.length, formatted)
            }
        })
    }

    /**
     * Puts the digits of text into the mask; a separator is added only when a digit follows it,
     * so that deleting back over it works. Digits beyond the mask are dropped.
     */
    private fun applyFormat(text: String, format: String): String {
        // Typed separators and other non-digits are dropped and then re-inserted from the mask.
        // With mobileFormat, "03001" gives "0300-1", and "0300" stays "0300" with no trailing
        // dash.
        val digits = text.filter { it.isDigit() }
        val out = StringBuilder()
        var next = 0
        for (c in format) {
            // This stops as soon as the digits run out, so empty text stays empty.
            if (next >= digits.length) break
            if (c == '#') {
                out.append(digits[next])
                next++
            } else {
                out.append(c)
            }
        }
        return out.toString()
    }

    /**
     * Pops every entry of the back stack the fragment is in.
     */
    fun popAllStack(fragment: Fragment) {
        fragment.popAllStack()
    }

    /**
     * Pops the top entry of the back stack the fragment is in.
     */
    fun popStack(fragment: Fragment) {
        fragment.popStack()
    }

    fun visible(view: View) {
        view.visible()
    }

    fun gone(view: View) {
        view.gone()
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
     * Sends a home request; the result or error arrives on the listener.
     */
    fun homeNetworkCall(requestParam: Request, errorSuccessListner: ServiceListner) {
        HomeModel.get().postHomeNetworkCall(requestParam, errorSuccessListner)
    }

    /**
     * Initials of a name: the first letters of its first two words, in capitals ("Eleven Store"
     * gives "ES").
     */
    fun firstLetterReturner(name: String): String {
        // Splitting on single spaces leaves empty strings where there are double spaces, and the
        // filter drops them. A blank name gives "", and "ali" gives "A".
        val words = name.trim().split(" ").filter { it.isNotEmpty() }
        // substring(0, 1) cannot fail, because every word left is non-empty.
        return words.take(2).joinToString("") { it.substring(0, 1) }.uppercase()
    }

    /**
     * True when one of the permissions is denied and the system will not ask for it again ("don't
     * ask again"), so only the app's settings page can grant it.
     */
    fun isPermissionDeniedForever(permissions: Array<out String>): Boolean {
        // context is null while the fragment is not attached. The result is then false.
        val ctx = context ?: return false
        return permissions.any {
            ContextCompat.checkSelfPermission(ctx, it) != PackageManager.PERMISSION_GRANTED &&
                !shouldShowRequestPermissionRationale(it)
        }
    }
}
