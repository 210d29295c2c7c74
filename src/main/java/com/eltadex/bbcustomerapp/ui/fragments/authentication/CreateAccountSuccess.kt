/*
 * Shows the screen after an account is created; the layout is bound with this fragment as
 * fragmentAccountCreateSuccess, and both its back and login handlers open the auth activity
 * through AuthController. No view setup or listeners are added in code.
 */
package com.eltadex.bbcustomerapp.ui.fragments.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.databinding.FrCreateAccountSuccessBinding

class CreateAccountSuccess : BaseFragment() {

    override fun initView() {
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FrCreateAccountSuccessBinding.inflate(inflater, container, false)
        binding.fragmentAccountCreateSuccess = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initListeners() {
    }

    /**
     * Back does the same as login, so it never returns to an earlier sign-up step.
     */
    fun onBackClicked(){
        AuthController.get().showAuthActivity()
    }

    fun onLoginClicked(){
        AuthController.get().showAuthActivity()
    }
}
