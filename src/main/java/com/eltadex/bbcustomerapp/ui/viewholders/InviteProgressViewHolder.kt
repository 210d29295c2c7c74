/*
 * Binds an InviteProgress item into a row that shows either a step-progress layout or a pending
 * layout. setItem sets the title and the optional follow-up text, then copies up to three step
 * labels. It then picks a progress image by currentStep: steps 1 to 3 call invisiblePendingView
 * before setting the image, and any other value calls visiblePendingView with the title. Both
 * helpers toggle the same two containers, so only one of them is visible after a full bind. All of
 * the work runs inside one try block, so a failure stops binding partway and only prints the stack
 * trace.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.eltadex.bbcustomerapp.AppClass
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.InviteProgress

class InviteProgressViewHolder(private val view: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {

    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        // Any exception stops binding at that point, for example a failed cast when data is not an
        // InviteProgress or a null progressSteps reaching !!. Views set before the failure keep
        // their new values, and the others keep what they showed before.
        try {
            val item = data as InviteProgress
            (view.findViewById<View>(R.id.inviteTitle) as TextView).text = item.displayTitle
            // A null or empty buttonText hides the follow-up view entirely instead of showing a
            // blank label.
            if (item.buttonText.isNullOrEmpty()) {
                view.findViewById<View>(R.id.followUpTV).visibility = View.GONE
            } else {
                view.findViewById<View>(R.id.followUpTV).visibility = View.VISIBLE
                (view.findViewById<View>(R.id.followUpTV) as TextView).text = item.buttonText
            }
            // Labels are copied only for lists of one, two or three steps, in order. Lists of any
            // other size leave all three step labels unchanged, and a two-step list never touches
            // inviteStepThree.
            if (item.progressSteps!!.size == 3) {
                (view.findViewById<View>(R.id.inviteStepOne) as TextView).text = item.progressSteps!![0].dataKey
                (view.findViewById<View>(R.id.inviteStepTwo) as TextView).text = item.progressSteps!![1].dataKey
                (view.findViewById<View>(R.id.inviteStepThree) as TextView).text = item.progressSteps!![2].dataKey
            }
            if (item.progressSteps!!.size == 2) {
                (view.findViewById<View>(R.id.inviteStepOne) as TextView).text = item.progressSteps!![0].dataKey
                (view.findViewById<View>(R.id.inviteStepTwo) as TextView).text = item.progressSteps!![1].dataKey
            }
            if (item.progressSteps!!.size == 1) {
                (view.findViewById<View>(R.id.inviteStepOne) as TextView).text = item.progressSteps!![0].dataKey
            }
            // Below API 16 the background is set through setBackgroundDrawable, and from API 16 on
            // through the background property. Both branches map each step number to the same
            // image.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                when (item.currentStep) {
                    1 -> {
                        invisiblePendingView()
                        view.findViewById<ImageView>(R.id.inviteProgressView).setBackgroundDrawable(ContextCompat.getDrawable(AppClass.ctx, R.mipmap.progress_step_one))
                    }
                    2 -> {
                        invisiblePendingView()
                        view.findViewById<ImageView>(R.id.inviteProgressView).setBackgroundDrawable(ContextCompat.getDrawable(AppClass.ctx, R.mipmap.progressbar_step_two))
                    }
                    3 -> {
                        invisiblePendingView()
                        view.findViewById<ImageView>(R.id.inviteProgressView).setBackgroundDrawable(ContextCompat.getDrawable(AppClass.ctx, R.mipmap.progressbar_step_three))
                    }
                    else -> visiblePendingView(item.displayTitle!!)
                }
            } else {
                when (item.currentStep) {
                    1 -> {
                        invisiblePendingView()
                        view.findViewById<ImageView>(R.id.inviteProgressView).background = ContextCompat.getDrawable(AppClass.ctx, R.mipmap.progress_step_one)
                    }
                    2 -> {
                        invisiblePendingView()
                        view.findViewById<ImageView>(R.id.inviteProgressView).background = ContextCompat.getDrawable(AppClass.ctx, R.mipmap.progressbar_step_two)
                    }
                    3 -> {
                        invisiblePendingView()
                        view.findViewById<ImageView>(R.id.inviteProgressView).background = ContextCompat.getDrawable(AppClass.ctx, R.mipmap.progressbar_step_three)
                    }
                    else -> visiblePendingView(item.displayTitle!!)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows the progress layout and removes the pending layout so it takes no space.
     */
    private fun invisiblePendingView() {
        view.findViewById<View>(R.id.layoutWithData).visibility = View.VISIBLE
        view.findViewById<View>(R.id.layoutWithOutData).visibility = View.GONE
    }

    /**
     * The progress layout becomes INVISIBLE, so it keeps its space, while the pending layout is
     * shown with the given title.
     */
    private fun visiblePendingView(titleName: String) {
        view.findViewById<View>(R.id.layoutWithData).visibility = View.INVISIBLE
        view.findViewById<View>(R.id.layoutWithOutData).visibility = View.VISIBLE
        (view.findViewById<View>(R.id.inviteTitleWithoutData) as TextView).text = titleName
    }
}
