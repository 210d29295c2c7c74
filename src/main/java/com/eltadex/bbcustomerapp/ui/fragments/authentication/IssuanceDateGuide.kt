package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.databinding.FrIssuanceDateGuideBinding

/**
 * Shows where the date of issue is printed on a CNIC. The layout binding calls onOKClick from its
 * OK button, which closes the guide.
 */
class IssuanceDateGuide : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FrIssuanceDateGuideBinding.inflate(inflater, container, false)
        // The layout's OK button calls onOKClick through this variable, so it must be set before
        // the view is returned.
        binding.cnicGuideFragment = this
        return binding.root
    }

    /**
     * Nothing to set up here, because the binding wires the only button.
     */
    override fun initView() {
    }

    override fun initListeners() {
    }

    fun onOKClick() {
        AuthController.get().back()
    }
}
