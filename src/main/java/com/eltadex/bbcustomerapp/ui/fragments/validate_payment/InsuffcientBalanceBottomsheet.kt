/*
 * Shows an insufficient-balance error in a bottom sheet and offers two ways out. The companion's
 * instance() sets the model and fragment manager; since both fields are lateinit, a sheet built
 * any other way throws on first use of data. In onViewCreated, the base class's setupComponents
 * runs first, then a show listener is added that opens the sheet fully expanded. initView fills
 * the error code and message and hides the break-gulak button when the session holds no gulak
 * balance. Both buttons dismiss the sheet before calling HomeController.
 */
package com.eltadex.bbcustomerapp.ui.fragments.validate_payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseBottomSheet
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.model.InsufficientBalanceModel

class InsuffcientBalanceBottomsheet : BaseBottomSheet() {

    /**
     * Read in initView; if it has not been assigned, Kotlin throws
     * UninitializedPropertyAccessException instead of returning null.
     */
    private lateinit var data: InsufficientBalanceModel
    private lateinit var fragmentReference: FragmentManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottomsheet_insufficient_balance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        expandBottomSheet()
    }

    /**
     * The sheet is expanded only when the dialog is shown, because the listener is attached here
     * and not run now. If dialog is null nothing is registered, and the !! throws if the dialog
     * has no design_bottom_sheet container.
     */
    fun expandBottomSheet(){
        dialog?.let{
            it.setOnShowListener {
                val d = it as BottomSheetDialog
                val layout = d.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                val bottomSheetBehavior = BottomSheetBehavior.from(layout!!)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.txtErrorCode).text = getString(R.string.error_code, data.errCode)
        try {
            // Keeps only the text between the first and second hyphens: "E12-Insufficient funds"
            // gives "Insufficient funds". A message with no hyphen fails the [1] index and a null
            // errMsg fails the !!; both land in the catch, which blanks the text.
            requireView().findViewById<TextView>(R.id.txtMessage).text = data.errMsg!!.split("-")[1]
        }catch (e:Exception){
            requireView().findViewById<TextView>(R.id.txtMessage).text = ""
            e.printStackTrace()
        }
        // Only null or zero hides the button; any other balance leaves the visibility set in the
        // layout.
        if(AppClass.appComponent.sessionData.gulakBalance==null || AppClass.appComponent.sessionData.gulakBalance==0)
            requireView().findViewById<MaterialButton>(R.id.btnBreakGulak).visibility = View.GONE
    }

    override fun initListeners() {
        requireView().findViewById<MaterialButton>(R.id.btnBreakGulak).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View) {
                // The sheet is dismissed first; backAll then runs, followed by showGulak.
                dismiss()
                HomeController.get().backAll()
                HomeController.get().showGulak()
            }
        })

        requireView().findViewById<MaterialButton>(R.id.btnAddMoney).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View) {
                // Unlike the gulak button, this one only dismisses the sheet and calls backAll.
                dismiss()
                HomeController.get().backAll()
            }
        })
    }


    companion object {

        /**
         * Use this factory, not the constructor: it is the only place data and fragmentReference
         * are set.
         */
        fun instance(
            fm: FragmentManager,
            insufficientBalanceModel: InsufficientBalanceModel
        ): InsuffcientBalanceBottomsheet {
            val instance = InsuffcientBalanceBottomsheet()
            instance.data = insufficientBalanceModel
            instance.fragmentReference = fm
            return instance
        }
    }
}
