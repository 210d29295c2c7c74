/*
 * Shows a no-internet bottom sheet that lets the user retry a request. The hosting context must
 * implement InternetConnectionErrorInterface. On Try Again, the sheet passes the stored Request
 * back through internetConnectionErrorCallBack and then dismisses itself, which leaves the
 * resending to the host. instance stores the action, a FragmentManager and the request before the
 * sheet is shown. The action only changes the button label, and only when it names SplashActivity.
 */
package com.eltadex.bbcustomerapp.ui.bottom_sheets

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.google.android.material.button.MaterialButton
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseBottomSheet
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request
import com.eltadex.bbcustomerapp.ui.activities.SplashActivity

class InternetConnectionError : BaseBottomSheet() {
    private var mListener: InternetConnectionErrorInterface? = null
    private lateinit var fragmentReference: FragmentManager
    var action: String = ""
    /**
     * If the sheet is not built through instance, this empty Request is what the callback
     * receives.
     */
    var bodyParam: Request = Request()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The check is made on the attaching context, not on a parent fragment. A host without the
        // interface makes the sheet throw at attach time, before any view is created.
        if (context is InternetConnectionError.InternetConnectionErrorInterface) {
            mListener = context
        } else {
            throw RuntimeException(
                "$context must implement ItemClickListener"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bs_internet_error, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        // Closes any progress dialog still showing once the sheet's view is being set up.
        dismissProgressDialog()
        // The class name is compared ignoring case. For any other action the button keeps the
        // label defined in the layout.
        if (action.equals(SplashActivity::class.java.name, true)) {
            requireView().findViewById<MaterialButton>(R.id.btnTryAgainIE)
                .text = getString(R.string.try_again)
        }
    }

    override fun initListeners() {

        requireView().findViewById<MaterialButton>(R.id.btnTryAgainIE).let {
            it.setOnClickListener {
                if (mListener != null) {
                    mListener!!.internetConnectionErrorCallBack(bodyParam)
                }
                // The sheet dismisses on every tap, whether or not a listener was set.
                dismiss()
            }
        }

    }

    interface InternetConnectionErrorInterface {
        fun internetConnectionErrorCallBack(request: Request)
    }

    companion object {
        fun instance(
            action: String,
            childFragmentManager: FragmentManager,
            bodyParam: Request
        ): InternetConnectionError {
            val fragment = InternetConnectionError()
            fragment.fragmentReference = childFragmentManager
            fragment.action = action
            fragment.bodyParam = bodyParam
            return fragment
        }
    }

}
