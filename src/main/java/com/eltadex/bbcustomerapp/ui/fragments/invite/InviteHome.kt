/*
 * Builds the invite-and-earn screen. Once the view exists, it opens a progress dialog and sends an
 * INVITE_AND_EARN data request through HomeController, and the listener does the rest. On success
 * with an invite payload, it reveals the earnings rows and the profile image, writes the earned
 * and potential labels and animates the seek bar over one second. It then fills a two-tab pager
 * with a progress page and an invitation page, both built from the same invite. A missing payload
 * or a failed call shows a one-button dialog whose button navigates back.
 */
package com.eltadex.bbcustomerapp.ui.fragments.invite

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.BaseFragment
import com.eltadex.bbcustomerapp.controller.HomeController
import com.eltadex.bbcustomerapp.custom.inviteprogress.InviteSeekBar
import com.eltadex.bbcustomerapp.datasource.local.SessionData
import com.eltadex.bbcustomerapp.listener.Callback
import com.eltadex.bbcustomerapp.listener.ServiceListner
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Response
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.ResponseHeader
import com.eltadex.bbcustomerapp.network.BodyParams
import com.eltadex.bbcustomerapp.ui.adapter.FragmentPagerAdapter
import com.eltadex.bbcustomerapp.util.Applog

class InviteHome : BaseFragment() {
    /**
     * Read once, when the fragment is constructed; only its gender value is used, to choose the
     * profile image.
     */
    val sessionData:SessionData = AppClass.appComponent.sessionData
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_invite_home, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComponents()
        activateHideKeyboardUponTouchingScreen(view)
        // Runs after setupComponents, so the views looked up in the response callback are already
        // inflated; each new view sends a fresh request.
        getInviteActivity()
    }
    override fun initView() {
    }
    override fun initListeners() {
        requireView().findViewById<ImageView>(R.id.backFromShareEran).setOnClickListener {
            HomeController.get().back()
        }
        requireView().findViewById<ImageView>(R.id.moduleInfoInviteEarn).setOnClickListener {
            // The key handed to the info page is this class's fully qualified name.
            HomeController.get().showModuleInfoPage(InviteHome::class.java.name)
        }
    }
  private fun getInviteActivity(){
      // Both success and fail dismiss this dialog as their first step, so each request must end in
      // exactly one of them.
      showProgressDialog()
     val layoutRequest = BodyParams.DataRequestParam(
          "INVITE_AND_EARN",
          "DATA_REQUEST"
      )
      HomeController.get().homeNetworkCall(layoutRequest,object :ServiceListner{
          override fun success(obj: Response?) {
              dismissProgressDialog()
              // The response can arrive after the view is destroyed; returning here keeps the
              // requireView calls below from throwing IllegalStateException.
              if (this@InviteHome.view == null) return
              // Built on the child fragment manager, so the two pages belong to this fragment
              // rather than to the activity.
              val adapter = FragmentPagerAdapter(
                  childFragmentManager
              )
              val invite = obj?.body?.invite
              if(invite != null) {
                  requireView().findViewById<LinearLayout>(R.id.ih_actualEarnLL).visibility=
                      View.VISIBLE
                  requireView().findViewById<LinearLayout>(R.id.ih_potentialEarnLL).visibility=
                      View.VISIBLE
                  requireView().findViewById<RelativeLayout>(R.id.profileRR).visibility=
                      View.VISIBLE
                  // Only the value "F" swaps the image; any other gender keeps the layout's
                  // default source.
                  if (sessionData.gender == "F") {requireView().findViewById<ImageView>(R.id.ih_profileIV).setImageResource(R.mipmap.ic_female_without_circle)}
                  requireView().findViewById<ImageView>(R.id.ih_profileIV).visibility=
                      View.VISIBLE
                  requireView().findViewById<TextView>(R.id.actualEarn)
                      .setText(invite.actualEarned?.dataKey)
                  requireView().findViewById<TextView>(R.id.potentialEarn)
                      .setText(invite.potentialEarned?.dataKey)

                  // Animates the seek bar from 0 up to the earned/potential ratio
                  val animator: ValueAnimator = ValueAnimator.ofFloat(
                      0f,
                     (invite.actualEarned?.dataValueInt!!.toFloat() / invite.potentialEarned?.dataValueInt!!.toFloat())
                  )
                  // The update listener looks up the seek bar on every frame and skips frames
                  // once the view is destroyed within the one-second run.
                  animator.addUpdateListener { animation ->
                      this@InviteHome.view?.findViewById<InviteSeekBar>(
                              R.id.progress)?.setProgress((animation.animatedValue as Float))
                  }
                  // Example: an actual value of 30 and a potential value of 120 give an end value
                  // of 0.25, so the bar fills to a quarter over 1000 ms.
                  animator.setDuration(1000)
                  animator.start()
                  // The order of these calls sets the pager positions: PROGRESS is 0 and INVITE is
                  // 1, which the jump below relies on.
                  adapter.addFragment(
                      InviteProgressList.instance(invite!!),
                      "PROGRESS"
                  )
                  adapter.addFragment(InviteInvitation.instance(invite), "INVITE")

                  requireView().findViewById<ViewPager>(R.id.ih_ViewPager)
                      .setAdapter(adapter)
                  // Links the tabs to the pager after its adapter is set, so each tab follows one
                  // pager page.
                  requireView().findViewById<TabLayout>(R.id.ih_TabLayout)
                      .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.ih_ViewPager))
                  // When inviteProgress is null or empty, the pager starts on position 1, the
                  // INVITE tab.
                  if(invite.inviteProgress.isNullOrEmpty()){
                      requireView().findViewById<ViewPager>(R.id.ih_ViewPager).currentItem=1
                  }
              }else{
                  // A successful response without an invite is treated as an error; confirming the
                  // dialog leaves the screen.
                  Applog.toastDialogWithOneOption("Error to fetch data",object : Callback<String>{
                      override fun invoke(t: String) {
                          HomeController.get().back()
                      }
                  })
              }
          }
          override fun fail(obj: ResponseHeader?) {
              dismissProgressDialog()
              // Shows the header's ResponseMessage; as with a missing payload, the dialog's button
              // navigates back.
              Applog.toastDialogWithOneOption(obj?.ResponseMessage!!,object : Callback<String>{
                  override fun invoke(t: String) {
                      HomeController.get().back()
                  }
              })
          }
      })
  }
}
