/*
 * Binds one contact row in the invite picker and toggles its selection on tap. Each bind redraws
 * the background and tick from the model's isSelected flag. A tap changes that flag, the row's
 * look and the shared static InviteInvitationModel.count together. A new selection is allowed only
 * while count is below InviteInvitation.limit. Each accepted change posts the model on the default
 * EventBus so a subscriber can track the chosen contacts.
 */
package com.eltadex.bbcustomerapp.ui.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.eltadex.bbcustomerapp.R
import com.eltadex.bbcustomerapp.base.adapter.GeneralViewHolder
import com.eltadex.bbcustomerapp.base.adapter.RecyclerViewBaseAdapter
import com.eltadex.bbcustomerapp.model.InviteInvitationModel
import com.eltadex.bbcustomerapp.ui.fragments.invite.InviteInvitation
import com.eltadex.bbcustomerapp.util.Applog
import org.greenrobot.eventbus.EventBus

class InviteInvitationViewHolder(private val view: View) : GeneralViewHolder<RecyclerViewBaseAdapter.AdapterDataType>(view) {

    override fun setItem(position: Int, data: RecyclerViewBaseAdapter.AdapterDataType) {
        try {
            val model = data as InviteInvitationModel
            view.findViewById<TextView>(R.id.nameInvite).text = model.inviteName

            view.findViewById<TextView>(R.id.numberInvite).text = model.inviteNumber

            // The look is redrawn from isSelected on each bind so a recycled view never keeps a
            // previous contact's selection styling.
            if (model.isSelected) {
                view.background = view.context.getDrawable(R.drawable.li_item_bg2)
                view.findViewById<ImageView>(R.id.tickInvite).setImageDrawable(view.context.getDrawable(R.mipmap.check_box_green))
            } else {
                view.background = view.context.getDrawable(R.drawable.li_item_bg)
                view.findViewById<ImageView>(R.id.tickInvite).setImageDrawable(view.context.getDrawable(R.drawable.custom_checkbox))
            }
            view.setOnClickListener {
                // The bind-time position is stored before any branch, so the posted model tells
                // subscribers which row changed.
                model.currentPosition = position
                if (!model.isSelected) {
                    // Selection is capped by the invite limit
                    if (InviteInvitationModel.count < InviteInvitation.limit) {
                        // With a limit of 5 and a count of 4, this branch selects the row and
                        // count becomes 5. The next unselected tap then only shows the toast.
                        view.background = view.context.getDrawable(R.drawable.li_item_bg2)
                        view.findViewById<RelativeLayout>(R.id.selectedTickInvite).visibility = View.VISIBLE
                        InviteInvitationModel.count++
                        view.findViewById<ImageView>(R.id.tickInvite).setImageDrawable(view.context.getDrawable(R.mipmap.check_box_green))
                        model.isSelected = !model.isSelected
                        EventBus.getDefault().post(model)
                    } else {
                        Applog.toastDialog("You can only send up to " + InviteInvitation.limit + " invites in one go")
                    }
                } else {
                    view.background = view.context.getDrawable(R.drawable.li_item_bg)
                    view.findViewById<ImageView>(R.id.tickInvite).setImageDrawable(view.context.getDrawable(R.drawable.custom_checkbox))
                    // Deselecting always decrements the shared count. Count therefore matches the
                    // number of selected models only while every toggle passes through this
                    // handler.
                    InviteInvitationModel.count--
                    model.isSelected = !model.isSelected
                    EventBus.getDefault().post(model)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
