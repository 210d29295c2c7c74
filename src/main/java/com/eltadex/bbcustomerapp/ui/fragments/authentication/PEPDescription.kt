/*
 * Shows a scrollable message with yes and no options. Tapping either one navigates back through
 * AuthController first and then reports "yes" or "no" to mCallback. The callback is set by
 * instance() before the fragment is shown, or by onAttach, which takes it from its argument.
 */
package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Activity
import com.eltadex.bbcustomerapp.ui.activities.AuthenticationActivity
import com.eltadex.bbcustomerapp.ui.extensions.setSafeOnClickListener

class PEPDescription : BaseFragment() {

    /**
     * Public and mutable so that instance() can assign it directly after construction.
     */
    var mCallback: Callback<String>? = null

    fun onAttach(activity: Activity) {
        super.onAttach(activity as AuthenticationActivity)
        // A failed cast is rethrown as a ClassCastException whose message names the argument.
        try {
            mCallback = activity as Callback<String>
        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString() + " must implement MyInterface ")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_pep_description, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        // Lets the message scroll inside its TextView when the text is taller than the visible
        // area.
        requireView().findViewById<TextView>(R.id.dialog_msgTV).movementMethod = ScrollingMovementMethod()
    }

    override fun initListeners() {
        requireView().findViewById<TextView>(R.id.dialog_yesTV).setSafeOnClickListener {
            AuthController.get().back()
            // Does nothing if neither instance() nor onAttach set mCallback.
            mCallback?.invoke("yes")
        }
        requireView().findViewById<TextView>(R.id.dialog_noTV).setSafeOnClickListener {
            // Same order as the yes button: navigate back first, then deliver the answer.
            AuthController.get().back()
            mCallback?.invoke("no")
        }
    }

    companion object {

        /**
         * Only sets the callback on a new fragment; it is held in a field, not in fragment
         * arguments.
         */
        fun instance(mCallback: Callback<String>): PEPDescription {
            val pep = PEPDescription()
            pep.mCallback = mCallback
            return pep
        }
    }
}
