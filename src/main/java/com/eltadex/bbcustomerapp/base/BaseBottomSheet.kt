package com.eltadex.bbcustomerapp.base

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.util.Util
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject

/**
 * Base of the app's bottom sheets. Dagger fills util in onAttach. Each sheet builds its views in
 * initView and sets its listeners in initListeners, both run by setupComponents once the view
 * exists.
 */
abstract class BaseBottomSheet : BottomSheetDialogFragment() {

    @Inject
    lateinit var util: Util

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach comes before onCreate and before the view exists, so util is ready in initView
        // and initListeners.
        AppClass.appComponent.inject(this)
    }

    abstract fun initView()

    abstract fun initListeners()

    /**
     * initView runs before initListeners, so listeners can refer to views built there.
     */
    fun setupComponents() {
        initView()
        initListeners()
    }

    /**
     * A touch on the sheet outside the input fields (one that no child takes) closes the soft
     * keyboard.
     */
    fun activateHideKeyboardUponTouchingScreen(view: View) {
        view.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Once the sheet is detached there is no activity, and nothing is done.
                activity?.let { util.closeKeyboard(it) }
            }
            // Returning false leaves the touch unconsumed, so the view's own handling still runs.
            false
        }
    }

    // Util keeps the one progress dialog, so dismissing it needs no attached sheet.
    fun showProgressDialog() {
        Util.ProgressDialog.show(activity)
    }

    fun dismissProgressDialog() {
        Util.ProgressDialog.dismiss()
    }

    /**
     * Posts the event for the activity's analytics subscriber. A login_id already set is kept;
     * otherwise the session's LOGIN_ID is used, or "GUEST" when nobody is logged in.
     */
    fun calFirebaseService(firebaseEventModel: FirebaseEventModel) {
        // A null login_id and an empty one are treated alike.
        if (firebaseEventModel.login_id.isNullOrEmpty()) {
            val loginId = AppClass.appComponent.sessionData.LOGIN_ID
            firebaseEventModel.login_id = if (loginId.isEmpty()) "GUEST" else loginId
        }
        EventBus.getDefault().post(firebaseEventModel)
    }
}
