/*
 * Runs the onboarding screen: it inflates fr_onboarding, fills its ViewPager from tutAdapter, and
 * keeps four indicator views in step with the selected page. initView and initListeners are
 * overrides of BaseFragment hooks; onViewCreated calls setupComponents and then sets up keyboard
 * hiding on the root view. The login, sign-up and next buttons hand navigation to AuthController,
 * and the screen view and the next click are each logged through calFirebaseService.
 */
package com.eltadex.bbcustomerapp.ui.fragments.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.AuthController
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.FirebaseEventModel
import com.eltadex.bbcustomerapp.ui.adapters.tutAdapter

import kotlinx.android.synthetic.main.fr_onboarding.view.*

class Onboarding : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fr_onboarding,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
    }

    override fun initView() {
        val adapter = tutAdapter(AppClass.ctx)
        requireView().onboardViewPager.adapter = adapter
        requireView().onboardViewPager.currentItem = 0
        // The page listener is added after this point, so the first page's indicator must be set
        // by hand.
        updateIndicators(0)
        requireView().onboardViewPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Only selection changes matter here; scroll and state callbacks are left empty.
            override fun onPageSelected(position: Int) {
                updateIndicators(position)
            }
        })
        // Logs one view event for each call to initView.
        val firebaseEventModel = FirebaseEventModel()
        firebaseEventModel.action_name = "Onboarding_view"
        calFirebaseService(firebaseEventModel)
    }

    override fun initListeners() {
        requireView().btnLogin.setOnClickListener {
            AuthController.get().showAuth()
        }

        requireView().btnSignUp.setOnClickListener {
            AuthController.get().showCreateAccountInquiry()
        }

        // The click event is logged before navigating, and this class's name is passed to
        // showMobileNumberAuth.
        requireView().next.setOnClickListener {
            val firebaseEventModel = FirebaseEventModel()
            firebaseEventModel.action_name = "Onboarding_Next_click"
            firebaseEventModel.success = "True"
            calFirebaseService(firebaseEventModel)
            AuthController.get().showMobileNumberAuth(Onboarding::class.java.name)
        }
    }

    fun callFirebaseBaseMethod() {

    }

    // Exactly four indicators exist, so a position outside 0..3 leaves all of them unselected;
    // position 2 marks only the third as selected.
    fun updateIndicators(position: Int) {
        val indicators = arrayOf(
            requireView().intro_indicator_0,
            requireView().intro_indicator_1,
            requireView().intro_indicator_2,
            requireView().intro_indicator_3
        )

        for (i in indicators.indices) {
            indicators[i].setBackgroundResource(
                if (i == position)
                    R.drawable.indicator_selected
                else
                    R.drawable.indicator_unselected
            )
        }
    }
}
